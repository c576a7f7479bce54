package session.channel;

import app.endpoint.BooleanValidator;
import app.endpoint.MultiValueValidator;
import app.endpoint.SingleValueValidator;
import app.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter that defines the criteria used to select among sessions, for example by service id
 * and channels.
 */
public class SessionFilter {

    /**
     * Each value here has already passed through its key's filter in the Builder.
     */
    public Map<Criterion, Iterable> criteria;

    public SessionFilter(final Builder builder) {
        // Copied, so further puts on the same builder do not change this filter.
        this.criteria = new HashMap<Criterion, Iterable>(builder.values);
    }

    /**
     * Finds sessions that support the given service id.
     *
     * @param serviceId service to search for.
     * @return session filter for the given service id.
     * @throws IllegalArgumentException if the serviceId is null or empty.
     */
    public static SessionFilter forService(String serviceId) {
        // Empty and whitespace-only ids are rejected too, despite the message.
        if (StringUtils.isNullOrWhiteSpace(serviceId)) {
            throw new IllegalArgumentException("sid cannot be null.");
        }

        return new Builder()
                .putValues(Keys.SERVICE_ID, serviceId)
                .build();
    }

    /**
     * Finds sessions using a given service and a set of channels.
     *
     * @param serviceId the service to find.
     * @param channels the channels to find.
     * @return session filter for the given service and channels.
     * @throws IllegalArgumentException if the serviceId or channels is null or empty.
     */
    public static SessionFilter forServiceAndChannels(String serviceId, String... channels) {
        if (StringUtils.isNullOrWhiteSpace(serviceId)) {
            throw new IllegalArgumentException("sid cannot be null.");
        }

        // Empty varargs are rejected; individual null channels are not checked here.
        if (channels == null || channels.length == 0) {
            throw new IllegalArgumentException("channels cannot be null.");
        }

        return new Builder()
                .putValues(Keys.SERVICE_ID, serviceId)
                .putValues(Keys.CHANNELS, channels)
                .build();
    }

    public Map<Criterion, Iterable> getCriteria() {
        // The map is copied, but the Iterables inside it are shared with this filter.
        return new HashMap<Criterion, Iterable>(criteria);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so a null argument returns false. Equality depends only on
        // the criteria map.
        if (!(o instanceof SessionFilter)) {
            return false;
        }
        SessionFilter other = (SessionFilter) o;
        return criteria.equals(other.criteria);
    }

    @Override
    public int hashCode() {
        // Derived from the same map as equals, so equal filters hash alike.
        return criteria.hashCode();
    }

    @Override
    public String toString() {
        return criteria.toString();
    }

    /**
     * Builds a session filter from one or more values.
     */
    public static class Builder {
        public Map<Criterion, Iterable> values;

        /**
         * Initializes an instance of {@code Builder} class.
         */
        public Builder() {
            values = new HashMap<Criterion, Iterable>();
        }

        /**
         * Adds the values for the given key after checking them with the key's criterion.
         *
         * @param key the criterion the values belong to.
         * @return this builder.
         * @throws IllegalArgumentException if the key is null or the values do not pass the criterion
         */
        public <V> Builder put(final Criterion<V> key, final Iterable<V> value) throws IllegalArgumentException {
            // A null key is rejected here, but a null value is passed on to the key's filter.
            if (key == null) {
                throw new IllegalArgumentException("key cannot be null.");
            }

            Iterable<V> checkedValue = key.filter(value);
            // What the filter returns is stored, not the input, and putting the same key again
            // replaces the earlier value.
            values.put(key, checkedValue);
            return this;
        }

        /**
         * Adds the given values for the given key after checking them with the key's criterion.
         *
         * @param key the criterion the values belong to.
         * @return this builder.
         * @throws IllegalArgumentException if the key is null or the values do not pass the criterion
         */
        public <V> Builder putValues(final Criterion<V> key, final V... value) throws IllegalArgumentException {
            // A null array becomes a null Iterable. Arrays.asList wraps the caller's array without
            // copying it.
            Iterable<V> valueContainer = value != null ? Arrays.asList(value) : null;
            return put(key, valueContainer);
        }

        /**
         * Builds the session filter with the given values.
         *
         * @return session filter with the given values.
         * @exception IllegalArgumentException if mandatory service id is not provided
         */
        public SessionFilter build() {
            // Only the service id is required. A value stored as null, for example returned so by
            // the filter, fails this check too.
            if (values.get(Keys.SERVICE_ID) == null) {
                throw new IllegalArgumentException("Service id is not provided.");
            }

            return new SessionFilter(this);
        }
    }

    /**
     * Predefined constant values used when creating a SessionFilter.
     */
    public static class Keys {

        /**
         * [REQUIRED] The identifier of the service to match.
         */
        public static final Criterion<String> SERVICE_ID =
                new SingleValueValidator<String>("ServiceIdentifier");

        /**
         * [OPTIONAL] Channels to match.
         */
        public static final Criterion<String> CHANNELS =
                new MultiValueValidator<String>("Channels");

        /**
         * [OPTIONAL] Selects sessions that belong to the same account.
         */
        public static final Criterion<Boolean> SAME_ACCOUNT =
                new BooleanValidator("SameAccount");

        /**
         * [OPTIONAL] Selects sessions that belong to the same household.
         */
        public static final Criterion<Boolean> SAME_HOUSEHOLD =
                new BooleanValidator("SameHousehold");
    }
}
