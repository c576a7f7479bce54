/*
 * Holds one client's identifiers as a mutable bean: public getters read them, and protected
 * setters fill them in from within the package or from subclasses. appId starts as DEFAULT_APP_ID,
 * and calling setAppId with null leaves the current value unchanged. Every other setter accepts
 * null.
 */
package app.core;

import app.session.ClientInfo;

/**
 * Holds information about a client
 */
public class ClientInfoImpl implements ClientInfo {

	static final String DEFAULT_APP_ID = "APPID";
	private String accountHint;
	private String uuid;
	/**
	 * wpConnectionId has no getter. It is reachable from the package and from subclasses, and it
	 * appears in toString.
	 */
	protected String wpConnectionId;
	private String appId = DEFAULT_APP_ID;
	
	private String channelId;
	
	/**
	 * Construct information about a client
	 */
	public ClientInfoImpl() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see app.session.ClientInfo#getUuid()
	 */
	@Override
	public String getUuid() {
		return uuid;
	}

	/* (non-Javadoc)
	 * @see app.session.ClientInfo#getAccountHint()
	 */
	@Override
	public String getAccountHint() {
		return accountHint;
	}

	protected void setAccountHint(String accountHint) {
		this.accountHint = accountHint;
	}

	protected void setAppId(String appId) {
		if(null != appId) {
			this.appId = appId;
		}// else this.appId keeps its previous value
	}

	protected void setChannel(String channel) {
		this.channelId = channel;
	}

	protected void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	protected void setWpConnectionId(String connectionId) {
		this.wpConnectionId = connectionId;
	}

	/* (non-Javadoc)
	 * @see app.session.ClientInfo#getAppId()
	 */
	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public String getChannel() {
		return channelId;
	}

	@Override
	public String toString() {
		return "ClientInfoImpl{" +
				"uuid=" + uuid +
				" accountHint=" + accountHint +
				" wpConnectionId=" + wpConnectionId +
				" appId=" + appId +
				" channelId=" + channelId +
				"}";
	}
}
