package mig.app.inapp;

/**
 * The in-app server's request URLs. Each ends where the caller appends its "pid=..." query.
 * All are built from SERVER_URL (the placeholder host the library's own code uses), so a run
 * can point them at another server by setting that field; getInstance() rebuilds them when it
 * changed.
 */
public class InAppLink {

	public static String SERVER_URL = "http://api.example/V5/";

	private static InAppLink link;
	private final String server;

	public final String INAPP_URL;
	public final String INAPP_PENDING_URL;
	public final String INAPP_REGISTRATION_LINK;
	public final String UPDATE_LINK;
	public final String URL_ACTION;
	public final String URL_MAIN_Link;
	public final String HISTORY_LINK;
	public final String GET_ID_LINK;
	public final String GET_ANALYTICS_LINK;
	public final String GET_PROFREE_LINK;
	public final String GET_NOTIFICATION_DETAIL_LINK;

	private InAppLink(String server) {
		this.server = server;
		INAPP_URL = server + "inapp/inappdata.php?";
		INAPP_PENDING_URL = server + "inapp/pending.php?";
		// the registration is posted as a JSON body, with no query
		INAPP_REGISTRATION_LINK = server + "inapp/registration.php";
		UPDATE_LINK = server + "inapp/updatecoin.php?";
		URL_ACTION = server + "inapp/action.php?";
		URL_MAIN_Link = server + "inapp/applist.php?";
		HISTORY_LINK = server + "inapp/history.php?";
		GET_ID_LINK = server + "inapp/getid.php?";
		GET_ANALYTICS_LINK = server + "inapp/analytics.php?";
		GET_PROFREE_LINK = server + "inapp/profree.php?";
		GET_NOTIFICATION_DETAIL_LINK = server + "inapp/notificationdetail.php?";
	}

	public static InAppLink getInstance() {
		if (link == null || !link.server.equals(SERVER_URL))
			link = new InAppLink(SERVER_URL);
		return link;
	}
}
