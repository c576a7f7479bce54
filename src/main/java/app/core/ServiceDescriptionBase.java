/*
 * Copies a service's settings into final fields at construction and builds a fresh
 * ServiceDescription2 from them on each getDescription call. Access levels, security levels and
 * flags are folded into bit masks with EnumBits.or. When a list is empty, its setter is not
 * called, so that field keeps its default. getId builds a whole description just to read its
 * service id.
 */
package app.core;

import android.content.Context;

import app.discovery2.AccessLevel;
import app.discovery2.SecurityLevel;
import app.discovery2.ServiceDescription2;
import app.discovery2.ServiceFlag;
import app.discovery3.DescribedEntity;
import app.util.DeviceUtils;
import app.util.EnumBits;

import java.util.List;

/**
 * Base class for simple services.
 */
public abstract class ServiceDescriptionBase implements DescribedEntity{

	public static final String SERVICE_DESCRIPTION_NAME = "ServiceDescription";

	protected ServiceDescriptionBase( final ContextSettings settings )
	{
		this.serviceId = settings.serviceId;
		this.operations = settings.operations;
		this.responses = settings.responses;
		this.events = settings.events;
		this.version = settings.version;
		// The description is truncated once, here, so every later description carries the
		// shortened text.
		this.description = DeviceUtils.truncateAppData(settings.description, SERVICE_DESCRIPTION_NAME);
		this.vendor = settings.vendor;
		this.region = settings.region;
		
		this.context = settings.context;
		this.serviceName = settings.serviceName;
	}

	/**
	 * @see app.discovery3.DescribedEntity#getServiceName()
	 */
	@Override
	public String getServiceName()
	{
		return serviceName;
	}

	/**
	 * @see app.discovery3.DescribedEntity#getDescription()
	 */
	@Override
	public ServiceDescription2 getDescription()
	{
		final ServiceDescription2 desc = new ServiceDescription2();
		desc.serviceId = serviceId;
		// Each non-empty list is ORed into one mask starting from 0. An empty list skips the
		// setter.
		if (operations.size() != 0) {
			desc.setAccessLevel(EnumBits.or(0, operations.toArray(new AccessLevel[operations.size()])));
		}
		if (responses.size() != 0) {
			desc.setSecurity(EnumBits.or(0, responses.toArray(new SecurityLevel[responses.size()])));
		}
		if (events.size() != 0) {
			desc.setFlags(EnumBits.or(0, events.toArray(new ServiceFlag[events.size()])));
		}
		// A null version leaves the description's default version in place.
		if (version != null)
			desc.setVersion(version);
		desc.description = description;
		return desc;
	}
	
	@Override
	public String getId()
	{
		return getDescription().getServiceId();
	}

	private final List<AccessLevel> operations;
	private final List<SecurityLevel> responses;
	private final List<ServiceFlag> events;
	protected final Short version;
	protected final String description;

	private final String serviceId;
	protected final String vendor;
	protected final String region;
	protected final Context context;
	private final String serviceName;

}
