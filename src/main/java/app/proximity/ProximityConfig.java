package app.proximity;

import app.endpoint.SingleValueValidator;

import session.channel.Criterion;

public class ProximityConfig
{
	@Deprecated
	public static final Criterion<Range> PROXIMITY_CHANNEL = new SingleValueValidator<>("Proximity");

	public enum Range
	{
		SAME_BUILDING("SAME_BUILDING"),
		ANYWHERE("ANYWHERE");

		/**
		 * Label to return.
		 */
		public final String label;

		/**
		 * Each label equals its constant's name, so toString returns the same text as name().
		 */
		Range(String label)
		{
			this.label = label;
		}

		/**
		 * Get a label representation of the Proximity.
		 *
		 * @return label representation of the Proximity
		 */
		@Override
		public String toString()
		{
			return label;
		}
	}


}
