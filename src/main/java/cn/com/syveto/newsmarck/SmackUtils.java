/*
 * Wraps one shared Smack XMPP connection behind static methods for login, one-to-one chat, offline
 * messages, roster and group changes, presence, vCard avatars and user search. smackLogin must run
 * first: it opens the TLS connection, logs in, reads and deletes offline messages, sends the
 * available presence, registers the caller's message listener on every chat and turns on automatic
 * reconnection. The static connection, chatManager, chatMap and presence fields are the state
 * every other method reads. closeConnection disconnects and clears the connection, so a later call
 * needs a new smackLogin.
 */
package cn.com.syveto.newsmarck;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;

public class SmackUtils {

	/**
	 * Log tag shared by every message this class writes.
	 */
	private static String TAG = "SmackUtils";
	/**
	 * Assigned by smackConnection before connect is tried and set back to null by closeConnection;
	 * most methods use it without checking it.
	 */
	private static XMPPTCPConnection connection;
	private static ChatManager chatManager;
	/**
	 * Caches one Chat per account string passed to sendMessage; smackLogin empties it for each new
	 * connection.
	 */
	private static HashMap<String, Chat> chatMap = new HashMap<String, Chat>();
	/**
	 * Only smackLogin assigns this; the status-changing methods build their own Presence objects,
	 * so getNowState never sees their text.
	 */
	private static Presence presence;

	/**
	 * 建立连接服务器
	 * 
	 * @param serverIP
	 * @param servicePort
	 * @param serviceName
	 */
	private static void smackConnection(String serverIP, int servicePort,
			String serviceName) {
		// Builds a configuration that requires TLS, turns off compression and the debugger, and
		// keeps login from sending presence by itself.
		XMPPTCPConnectionConfiguration.Builder mBuilder = XMPPTCPConnectionConfiguration
				.builder();
		mBuilder.setHost(serverIP);
		mBuilder.setPort(servicePort);
		mBuilder.setServiceName(serviceName);
		mBuilder.setCompressionEnabled(false);// 设置是否使用压缩
		mBuilder.setDebuggerEnabled(false);// 设置是开启debug模式
		// With automatic presence off, smackLogin can fetch offline messages before it announces
		// itself as available.
		mBuilder.setSendPresence(false);
		mBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		connection = new XMPPTCPConnection(mBuilder.build());

		try {
			// A failed connect is only logged at the catch below, and connection keeps the
			// unconnected object, so smackLogin's login call then throws and it returns null.
			connection.connect();
			Log.i(TAG, "连接成功");

			// The listener is registered only after connect succeeds, so a failed attempt leaves
			// no listener behind.
			connection.addConnectionListener(new AbstractConnectionListener() {
				@Override
				public void connectionClosed() {
					Log.i(TAG, "连接正常关闭");
					connection.disconnect();
				}

				@Override
				public void connectionClosedOnError(Exception e) {
					Log.i(TAG, "connectionClosedOnError");
					// A stream error naming "conflict" means the server closed this session
					// because the same account and resource logged in elsewhere; disconnect ends
					// it, while other errors are left to the ReconnectionManager started at login.
					if (e.getMessage() != null
							&& e.getMessage().contains("conflict")) {
						connection.disconnect();
					}
				}

				@Override
				public void reconnectingIn(int seconds) {
					Log.i(TAG, "重连中");
				}

				@Override
				public void reconnectionFailed(Exception e) {
					Log.w(TAG, "重连失败" + e.getMessage());
				}

				@Override
				public void reconnectionSuccessful() {
					Log.i(TAG, "重连成功");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "连接失败");
		}
	}

	/**
	 * 登录连接服务器
	 * 
	 * @param serverIP
	 * @param servicePort
	 * @param serviceName
	 * @param username
	 * @param password
	 * @return
	 */
	public static HashMap<String, ArrayList<Message>> smackLogin(
			String serverIP, int servicePort, String serviceName,
			String username, String password,
			final ChatMessageListener messageListener) {
		// servicePort is not checked here; an empty IP, service name, user name or password throws
		// before any network work.
		if (TextUtils.isEmpty(serverIP) || TextUtils.isEmpty(serviceName)
				|| TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
			throw new IllegalArgumentException("传入的数据有空IP:" + serverIP
					+ "ServerName" + serviceName + "Name" + username + "Password"
					+ password);

		smackConnection(serverIP, servicePort, serviceName);

		HashMap<String, ArrayList<Message>> offlineMessageMap = null;
		try {
			if (connection == null) {
				return null;
			} else {
				// Every login uses the resource "android", so two logins of the same account from
				// this code replace each other.
				connection.login(username, password, "android");
				Log.i(TAG, "登录成功");
				// Read before the available presence at the next two lines goes out; the map holds
				// every sender's messages and is empty if the fetch failed.
				offlineMessageMap = getOfflineMessage();

				presence = new Presence(Presence.Type.available);
				connection.sendStanza(presence);

				// 注册消息接收类
				chatManager = ChatManager.getInstanceFor(connection);
				// Chats cached for an earlier connection cannot send on this one.
				chatMap.clear();
				// Runs for chats opened locally by sendMessage and for chats started by incoming
				// messages, so messageListener sees both.
				chatManager.addChatListener(new ChatManagerListener() {
					@Override
					public void chatCreated(Chat chat, boolean createdLocally) {
						chat.addMessageListener(messageListener);
						Log.i(TAG, "注册消息接收成功");
					}
				});
				startAutoReconnect();// 启动自动重连
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure from login onward makes the method return null rather than a partial
			// map.
			offlineMessageMap = null;
		}
		return offlineMessageMap;
	}

	/**
	 * 发送信息
	 * 
	 * @param account
	 * @param text
	 */
	public synchronized static void sendMessage(String account, String text) {

		Chat chat;
		// chatManager is null until a login has succeeded, so sending before that only logs.
		if (chatManager == null) {
			Log.e(TAG, "无法获得连接");
			return;
		} else {
			// The key is the account string exactly as given: "bob@host" and "bob@host/android"
			// get separate chats.
			chat = chatMap.get(account);
			if (chat == null) {
				chat = chatManager.createChat(account);
				chatMap.put(account, chat);
			}
		}
		try {
			chat.sendMessage(text);
			Log.i(TAG, "发送消息成功");
		} catch (SmackException.NotConnectedException e) {
			Log.e(TAG, "发送消息失败：" + account + "-----" + text);
			e.printStackTrace();
		}
	}

	/**
	 * 群发消息
	 * 
	 * @param accountname
	 *            发送对象 >=1
	 */
	public synchronized static void sendMsg(List<String> accountname,
			String msgText) {

		// A null or empty list logs and sends nothing; each recipient goes through sendMessage in
		// list order, and the lock on the class is reentrant, so the nested synchronized call does
		// not block.
		if (accountname != null && accountname.size() >= 1) {
			for (int i = 0; i < accountname.size(); i++) {
				String name = accountname.get(i);
				sendMessage(name, msgText);
			}
		} else {
			Log.e(TAG, "您发送消息的类别为空！不能进行发送。");
			return;
		}
	}

	/**
	 * 启动自动重连
	 */
	public static void startAutoReconnect() {
		if (connection == null) {
			Log.w(TAG, "未登录");
		}
		// Smack keeps one ReconnectionManager per connection, so calling this again for the same
		// connection changes nothing.
		ReconnectionManager reconnectionManager = ReconnectionManager
				.getInstanceFor(connection);
		reconnectionManager.enableAutomaticReconnection();
	}

	/**
	 * 获取离线消息方法
	 * 
	 * @return
	 */
	public static HashMap<String, ArrayList<Message>> getOfflineMessage() {

		HashMap<String, ArrayList<Message>> offlineMessageMap = null;
		if (connection == null) {
			Log.w(TAG, "未登录");
		} else {
			offlineMessageMap = new HashMap<String, ArrayList<Message>>();
			OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
					connection);
			try {
				// 获取离线消息
				List<Message> offlineMessages = offlineMessageManager
						.getMessages();
				Log.i(TAG, offlineMessages.size() + "");

				for (Message smackMsg : offlineMessages) {
					// Groups by the sender's bare JID: "bob@host/android" becomes "bob@host", and
					// each list keeps the order the server returned.
					String whichQQ = smackMsg.getFrom().split("/")[0];
					if (offlineMessageMap.containsKey(whichQQ)) {
						offlineMessageMap.get(whichQQ).add(smackMsg);
					} else {
						ArrayList<Message> oMsg = new ArrayList<Message>();
						oMsg.add(smackMsg);
						offlineMessageMap.put(whichQQ, oMsg);
					}
				}
				// Deleted from the server once all of them are read.
				offlineMessageManager.deleteMessages();
			} catch (Exception e) {
				// If getMessages fails, deleteMessages is never reached, so the server keeps the
				// messages and the map may be empty.
				Log.e(TAG, "获取离线消息失败");
				e.printStackTrace();
			}

		}
		return offlineMessageMap;
	}

	/**
	 * 获取某个用户的所有组
	 * 
	 * @return
	 */
	public static List<RosterGroup> getGroups() {
		Roster roster = getRoster();
		// The groups are copied into a new list, so changing it does not touch the roster.
		List<RosterGroup> groupsList = new ArrayList<RosterGroup>();
		Collection<RosterGroup> rosterGroup = roster.getGroups();

		for (Iterator<RosterGroup> i = rosterGroup.iterator(); i.hasNext();) {
			groupsList.add(i.next());
		}
		return groupsList;
	}

	/**
	 * 通过组名，获取该组里的所有Entry
	 * 
	 * @param groupName
	 *            组名
	 * @return
	 */
	public static List<RosterEntry> getEntriesByGroup(String groupName) {
		Roster roster = getRoster();
		List<RosterEntry> EntriesList = new ArrayList<RosterEntry>();
		// Group names must match exactly as stored in the roster.
		RosterGroup rosterGroup = roster.getGroup(groupName);
		Collection<RosterEntry> rosterEntry = rosterGroup.getEntries();

		for (Iterator<RosterEntry> i = rosterEntry.iterator(); i.hasNext();) {
			EntriesList.add(i.next());
		}
		return EntriesList;
	}

	/**
	 * 获取所有组的所有的好友
	 * 
	 * @return
	 */
	public static List<RosterEntry> getAllEntries() {
		Roster roster = getRoster();
		List<RosterEntry> EntriesList = new ArrayList<RosterEntry>();
		Collection<RosterEntry> rosterEntry = roster.getEntries();

		for (Iterator<RosterEntry> i = rosterEntry.iterator(); i.hasNext();) {
			EntriesList.add(i.next());
		}
		return EntriesList;
	}

	/**
	 * 获取花名册(getRosterGroup,getUnfiledEntries,getGroupEntries,getEntries)都是根据它来的
	 * 
	 * @return
	 */
	public static Roster getRoster() {
		if (connection == null) {
			Log.w(TAG, "未登录");
		}
		// Smack keeps one Roster per connection, so every roster method here works on the same
		// instance for the current login.
		return Roster.getInstanceFor(connection);
	}

	/**
	 * 判断好友是否在线
	 * 
	 * @param rosterEntry
	 * @return
	 */
	public static boolean isOffline(RosterEntry rosterEntry) {
		Roster roster = getRoster();
		// For a bare JID Smack returns the best presence across the contact's resources, or an
		// unavailable presence when none is known, so this is true only while the contact is
		// available.
		Presence presence = roster.getPresence(rosterEntry.getUser());
		return presence.isAvailable();
	}

	/**
	 * 获取所有离线好友
	 * 
	 * @return
	 */
	public static List<RosterEntry> getOfflineUserList() {

		ArrayList<RosterEntry> offlineuserlist = new ArrayList<RosterEntry>();
		Roster roster = getRoster();
		Collection<RosterEntry> rosterEntry = roster.getEntries();
		if (rosterEntry != null && rosterEntry.size() > 0) {

			for (Iterator<RosterEntry> i = rosterEntry.iterator(); i.hasNext();) {
				// 领取下一个
				RosterEntry re = i.next();
				// 获取到状态
				Presence presence = roster.getPresence(re.getUser());
				// Only the unavailable type counts; a contact that is available but away or busy
				// is not added.
				if (presence.getType() == Presence.Type.unavailable) {
					offlineuserlist.add(re);
				}
			}
			return offlineuserlist;
		}
		return offlineuserlist;
	}

	/**
	 * 加载user的个人资料，user是要包含@域名的。
	 * 
	 * @return VCard对象，可以获取所有个人信息值。后续操作可以看VCard类的方法。服务器无响应或未连接时为 null。
	 * @throws XMPPException
	 */
	public static VCard getUserVCard(String user) throws XMPPException {
		VCard vcard = new VCard();
		try {
			// Only NoResponseException and NotConnectedException return null; an error reply from
			// the server still propagates as XMPPException.
			vcard.load(connection, user);
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
			return null;
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return null;
		}
		return vcard;
	}

	/**
	 * 获取用户头像
	 * 
	 * @param userName
	 * @return
	 */
	public static Bitmap getUserImage(String userName) {
		Bitmap bitmap = null;
		try {
			VCard vcard = new VCard();
			vcard.load(connection, userName);

			// vcard cannot be null after new; getAvatar is null when the vCard carries no photo,
			// and the method then returns null.
			if (vcard == null || vcard.getAvatar() == null) {
				Log.i(TAG, "为空");
			} else {
				ByteArrayInputStream bais = new ByteArrayInputStream(
						vcard.getAvatar());
				// Any failure while loading or decoding is caught below, and the method returns
				// null.
				bitmap = CommentUtils.bitmapIO(bais);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 增加一个组
	 * 
	 * @param groupName
	 * @return true 创建成功 false.创建失败
	 */
	public static boolean addGroup(String groupName) {
		Roster roster = getRoster();
		try {
			roster.createGroup(groupName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 增加好友
	 * 
	 * @param userName
	 * @param name
	 * @return true 添加成功 false.添加失败
	 */
	public static boolean addUser(String userName, String name) {
		Roster roster = getRoster();
		try {
			// A null group array puts the contact in no group; createEntry also sends a
			// subscription request, and true means only that the call did not throw.
			roster.createEntry(userName, name, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 增加好友并指定一个组
	 * 
	 * @param jid
	 * @param name
	 * @param groupName
	 * @return true 添加成功 false.添加失败
	 */
	public static boolean addUser(String jid, String name, String groupName) {
		boolean flag = true;
		Roster roster = getRoster();
		try {
			// The contact goes into just this one group.
			roster.createEntry(jid, name, new String[] { groupName });
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除好友
	 * 
	 * @param userName
	 * @return true 删除成功 false.删除失败
	 */
	public static boolean removeUser(String userName) {
		boolean flag = false;
		Roster roster = getRoster();
		try {
			// Returns true only when removeEntry completes; any exception on the way gives false.
			RosterEntry entry = roster.getEntry(userName);
			roster.removeEntry(entry);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 查询用户
	 * 
	 * @param userName
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static List<UserBean> searchUsers(String userName) {
		List<UserBean> users = new ArrayList<UserBean>();
		UserSearchManager usm = new UserSearchManager(connection);
		try {
			// The search service is taken to be "search." plus the service name, so for service
			// "im.local" the form is asked from "search.im.local".
			Form searchForm = usm.getSearchForm("search."
					+ connection.getServiceName());
			Form answerForm = searchForm.createAnswerForm();
			// Setting "Username" to true asks the service to match the text in "search" against
			// user names.
			answerForm.setAnswer("Username", true);
			answerForm.setAnswer("search", userName);
			ReportedData data = usm.getSearchResults(answerForm, "search."
					+ connection.getServiceName());
			for (ReportedData.Row row : data.getRows()) {
				UserBean user = new UserBean();
				// Only the first value of each column is kept; a row missing any of the three
				// columns throws, and the whole search returns null instead of a partial list.
				user.setUserName(row.getValues("Username").get(0).toString());
				user.setName(row.getValues("Name").get(0).toString());
				user.setEmail(row.getValues("Email").get(0).toString());
				users.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "查询用户出问题了");
			return null;
		}
		return users;
	}

	/**
	 * 更改用户为在线状态
	 */
	public static void updateStateToAvailable() {
		Presence presence = new Presence(Presence.Type.available);
		try {
			connection.sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更改用户为离线状态
	 */
	public static void updateStateToUnAvailable() {
		Presence presence = new Presence(Presence.Type.unavailable);
		try {
			connection.sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更改某个用户的状态
	 * 
	 * @param userName
	 *            某个用户
	 */
	public static void updateStateToUnAvailableToSomeone(String userName) {
		Presence presence = new Presence(Presence.Type.unavailable);
		// A directed presence reaches only this JID; other contacts keep seeing the last broadcast
		// presence.
		presence.setTo(userName);
		try {
			connection.sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更改某个用户状态
	 * 
	 * @param userName
	 */
	public static void updateStateToAvailableToSomeone(String userName) {
		Presence presence = new Presence(Presence.Type.available);
		presence.setTo(userName);
		try {
			connection.sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更改签名消息（一般展示在我的资料页面）
	 * 
	 * @param message
	 */
	public static void changeStateMessage(String message) {
		Presence presence = new Presence(Presence.Type.available);
		// The text travels as the status of an available presence, so setting it also marks the
		// user online.
		presence.setStatus(message);
		try {
			connection.sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取本地的文件并更改头像
	 * 
	 * @param f
	 */
	public static void changeImage(File f) {
		VCard vcard = new VCard();
		try {
			// This loaded vCard is not used further; changeImage(byte[]) loads and saves its own
			// copy.
			vcard.load(connection);
			byte[] bytes = CommentUtils.getFileBytes(f);
			changeImage(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/************** 更改头像 ***********************/
	public static void changeImage(byte[] bytes) {
		try {

			VCard vcard = new VCard();
			// The current vCard is loaded first so that saving it back keeps every other field and
			// changes only the photo.
			vcard.load(connection);
			// Stored Base64-encoded with the type image/jpeg.
			vcard.setAvatar(bytes);
			vcard.save(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加用户状态改变的监听对象，当有状态改变时，可通过监听对象进行相应操作
	 * 
	 * @param rosterListener
	 *            监听对象
	 */
	public static void userStatusChange(RosterListener rosterListener) {
		Roster roster = getRoster();
		// A null listener is ignored; each non-null call adds another listener, so passing the
		// same one twice adds it twice.
		if (rosterListener != null) {
			roster.addRosterListener(rosterListener);
		}
	}

	public static String getNowState() {
		// Returns the status of the presence sent at login, which smackLogin never sets, so text
		// from changeStateMessage is not returned here.
		if (presence != null) {
			return presence.getStatus();
		} else {
			return null;
		}
	}

	/**
	 * 关闭连接
	 */
	public static void closeConnection() {
		if (connection != null) {
			connection.disconnect();
		}
		// After this, getOfflineMessage only logs, while methods that use connection directly
		// throw until smackLogin runs again.
		connection = null;
	}

}
