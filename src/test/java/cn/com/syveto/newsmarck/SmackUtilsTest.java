/*
 * Exercises SmackUtils and SmackUtil against a live XMPP server that startServer launches once for
 * the class through a shell script, with four accounts sharing one password and a SearchComponent
 * bound two ports above the client port. Each test logs alice in through the code under test.
 * Other accounts connect as plain Smack peers through peer(), and these are kept in peers so that
 * disconnect() closes them along with SmackUtils' own connection after every test. Asynchronous
 * effects are checked by polling: until() retries a condition, receives() drains a queue, and
 * logged() scans Robolectric's captured log for an exact tag and message.
 */
package cn.com.syveto.newsmarck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.module.message.SmackUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import xmpp.SearchComponent;

/**
 * SmackUtils and SmackUtil against the ejabberd that stubs/xmpp/ejabberd.sh runs on a port of this run.
 * The Config gives this class a sandbox of its own: Robolectric shares one between classes of the same
 * config, and Consts must be first loaded there after startServer has set asmack.ip and asmack.port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.com.syveto.newsmarck")
public class SmackUtilsTest {

    /**
     * The script leaves server state in this directory, and startServer reads search.secret from
     * it once the server has started.
     */
    private static final String DIR = System.getProperty("xmpp.dir");
    private static final String SCRIPT = System.getProperty("stubs.dir") + "/xmpp/ejabberd.sh";
    private static final String PW = "secret";

    /**
     * Created once in startServer and closed in stopServer; searchUsers also closes it partway
     * through to check how searching behaves without it.
     */
    private static SearchComponent search;

    /**
     * Each connection that peer() opens is added here. JUnit builds a new instance for every test,
     * so the list starts empty each time.
     */
    private final List<XMPPTCPConnection> peers = new ArrayList<>();
    /**
     * Chat bodies delivered to alice through the listener that login() hands to smackLogin.
     */
    private final BlockingQueue<String> inbox = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // A port counts as found only when the OS-chosen port a and the next two ports all bind.
        // For example, a=40000 needs 40001 and 40002 free; otherwise the IOException leaves port
        // at 0 and the loop tries again. The try-with-resources closes all three sockets before
        // the server is started on them.
        int port = 0;
        while (port == 0) {
            try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(a.getLocalPort() + 1);
                    ServerSocket c = new ServerSocket(a.getLocalPort() + 2)) {
                port = a.getLocalPort();
            } catch (IOException e) {
                // port + 1 or + 2 (ejabberd's own) is taken: try another
            }
        }
        // Starts the server on the found port with accounts alice, bob, carol and dave; script()
        // fails the class setup if the script exits non-zero.
        script("start", DIR, String.valueOf(port), "alice:" + PW, "bob:" + PW, "carol:" + PW, "dave:" + PW);
        // login() and peer() connect through Consts.asmack_ip and Consts.asmack_port, which take
        // their values from these properties.
        System.setProperty("asmack.ip", "127.0.0.1");
        System.setProperty("asmack.port", String.valueOf(port));
        // The component connects on port + 2 and authenticates with the secret the script wrote
        // into DIR.
        search = new SearchComponent(port + 2, "search.master", Files.readString(Paths.get(DIR, "search.secret")));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The finally block stops the server even when closing the component throws.
        try {
            search.close();
        } finally {
            script("stop", DIR);
        }
    }

    @After
    public void disconnect() {
        // Runs after every test, including failed ones, so no session carries over into the next
        // test.
        SmackUtils.closeConnection();
        peers.forEach(XMPPTCPConnection::disconnect);
    }

    @Test
    public void smackUtilLogsInReceivesAndCloses() throws Exception {
        SmackUtil.smackToLogin("alice", PW);
        XMPPTCPConnection bob = peer("bob", null);
        // The send sits inside until(), so bob resends every 200 ms until SmackUtil has logged,
        // under tag renrorel, the sender's full address with resource Smack followed directly by
        // the body.
        until(() -> {
            bob.sendStanza(new Message("alice@master", "hello"));
            return logged("renrorel", "bob@master/Smackhello");
        });
        // After the close, the test waits both for the close log line and for getOfflineMessage to
        // return null.
        SmackUtil.closeSmackConnection();
        until(() -> logged("SmackUtils", "连接正常关闭"));
        until(() -> SmackUtils.getOfflineMessage() == null);
    }

    @Test
    public void smackLoginReceivesThenCloses() throws Exception {
        // A wrong password makes smackLogin return null; the correct password gives a non-null
        // map.
        assertNull(SmackUtils.smackLogin(Consts.asmack_ip, Consts.asmack_port, "master", "alice", "wrong", null));
        assertNotNull(login("alice"));
        peer("bob", null).sendStanza(new Message("alice@master", "hi"));
        assertTrue(receives(inbox, "hi"));
        SmackUtils.closeConnection();
        assertNull(SmackUtils.getOfflineMessage());
    }

    @Test
    public void sendMessageAndSendMsgArrive() throws Exception {
        BlockingQueue<String> bob = new LinkedBlockingQueue<>();
        BlockingQueue<String> carol = new LinkedBlockingQueue<>();
        peer("bob", bob);
        peer("carol", carol);
        login("alice");
        // sendMessage targets one address, while sendMsg sends the same body to each address in
        // the list.
        SmackUtils.sendMessage("bob@master", "one");
        SmackUtils.sendMsg(Arrays.asList("bob@master", "carol@master"), "two");
        assertTrue(receives(bob, "one"));
        assertTrue(receives(bob, "two"));
        assertTrue(receives(carol, "two"));
        // An empty list is refused with a logged message, and nothing is sent.
        SmackUtils.sendMsg(new ArrayList<String>(), "none");
        assertTrue(logged("SmackUtils", "您发送消息的类别为空！不能进行发送。"));
        // Once the connection is closed, sendMessage logs a failure made of the address and body
        // joined by dashes, and bob receives nothing within one second. A fresh login makes
        // sending work again.
        SmackUtils.closeConnection();
        SmackUtils.sendMessage("bob@master", "late");
        assertTrue(logged("SmackUtils", "发送消息失败：bob@master-----late"));
        assertNull(bob.poll(1, TimeUnit.SECONDS));
        login("alice");
        SmackUtils.sendMessage("bob@master", "again");
        assertTrue(receives(bob, "again"));
    }

    @Test
    public void rosterGroupsEntriesAndPresence() throws Exception {
        peer("carol", null);
        login("alice");
        // addUser is called with a group and without one; the roster updates asynchronously, so
        // the next check polls for it.
        assertTrue(SmackUtils.addGroup("friends"));
        assertTrue(SmackUtils.addUser("carol@master", "Carol", "friends"));
        assertTrue(SmackUtils.addUser("dave@master", "Dave"));
        until(() -> SmackUtils.getGroups().stream().anyMatch(g -> g.getName().equals("friends"))
                && users(SmackUtils.getAllEntries()).containsAll(Arrays.asList("carol@master", "dave@master")));
        assertEquals(Arrays.asList("carol@master"), users(SmackUtils.getEntriesByGroup("friends")));
        // Going by the code, isOffline becomes true for carol, the connected peer, and stays false
        // for dave, who never logs in. getOfflineUserList likewise holds dave but not carol.
        until(() -> SmackUtils.isOffline(SmackUtils.getRoster().getEntry("carol@master")));
        assertFalse(SmackUtils.isOffline(SmackUtils.getRoster().getEntry("dave@master")));
        assertTrue(users(SmackUtils.getOfflineUserList()).contains("dave@master"));
        assertFalse(users(SmackUtils.getOfflineUserList()).contains("carol@master"));
        assertTrue(SmackUtils.removeUser("carol@master"));
        until(() -> !users(SmackUtils.getAllEntries()).contains("carol@master"));
    }

    @Test
    public void presenceSeenByContact() throws Exception {
        login("alice");
        // bob adds alice to his roster and waits until he sees her as available, so each later
        // presence change can be observed from his side.
        Roster bob = Roster.getInstanceFor(peer("bob", null));
        bob.createEntry("alice@master", "Alice", null);
        until(() -> bob.getPresence("alice@master").isAvailable());
        SmackUtils.changeStateMessage("busy");
        until(() -> "busy".equals(bob.getPresence("alice@master").getStatus()));
        SmackUtils.updateStateToUnAvailable();
        until(() -> !bob.getPresence("alice@master").isAvailable());
        SmackUtils.updateStateToAvailable();
        until(() -> bob.getPresence("alice@master").isAvailable());
        // These two calls send presence to bob alone rather than to everyone, and bob still sees
        // each change.
        SmackUtils.updateStateToUnAvailableToSomeone("bob@master");
        until(() -> !bob.getPresence("alice@master").isAvailable());
        SmackUtils.updateStateToAvailableToSomeone("bob@master");
        until(() -> bob.getPresence("alice@master").isAvailable());
        // After all these changes, getNowState returns null.
        assertNull(SmackUtils.getNowState());
    }

    @Test
    public void vCardAvatar() throws Exception {
        login("alice");
        // changeImage(byte[]) stores the bytes unchanged as the avatar but records the MIME type
        // as image/jpeg, even though the bytes are PNG.
        byte[] small = png(2, 3);
        SmackUtils.changeImage(small);
        assertArrayEquals(small, SmackUtils.getUserVCard("alice@master").getAvatar());
        assertEquals("image/jpeg", SmackUtils.getUserVCard("alice@master").getAvatarMimeType());
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), png(4, 5));
        // The File overload replaces the first avatar; a decoded width of 4 shows the second image
        // is the one that was stored.
        SmackUtils.changeImage(file);
        assertEquals(4, SmackUtils.getUserImage("alice@master").getWidth());
        file.delete();
        // bob's vCard is saved through plain Smack, so getUserImage is checked reading another
        // account's card.
        VCard bob = new VCard();
        bob.setAvatar(png(6, 7));
        VCardManager.getInstanceFor(peer("bob", null)).saveVCard(bob);
        assertEquals(6, SmackUtils.getUserImage("bob@master").getWidth());
    }

    /** search.master is SearchComponent over ejabberd's vCard search (whole user names); gone, the search fails. */
    @Test
    public void searchUsers() throws Exception {
        // bob gets a full name and an email address, and carol gets an empty email address.
        vCard("bob", "Bob Stone", "bob@example.org");
        vCard("carol", "Carol", "");
        login("alice");
        // Searching "Bob" matches exactly one user; its user name, full name and email are
        // compared joined by "|".
        List<UserBean> found = SmackUtils.searchUsers("Bob");
        assertEquals(1, found.size());
        UserBean bob = found.get(0);
        assertEquals("bob|Bob Stone|bob@example.org", bob.getUserName() + "|" + bob.getName() + "|" + bob.getEmail());
        // An empty stored email comes back as "".
        assertEquals("", SmackUtils.searchUsers("carol").get(0).getEmail());
        assertTrue(SmackUtils.searchUsers("dave").isEmpty());
        // With the component closed, searchUsers returns null instead of a list.
        search.close();
        assertNull(SmackUtils.searchUsers("bob"));
    }

    /**
     * Saves the card through a new peer connection for the user; that connection stays in peers
     * until disconnect().
     */
    private void vCard(String user, String name, String email) throws Exception {
        VCard card = new VCard();
        card.setField("FN", name);
        card.setEmailHome(email);
        VCardManager.getInstanceFor(peer(user, null)).saveVCard(card);
    }

    private static void script(String... args) throws Exception {
        // The script path is put first, followed by its arguments. Output is inherited so it
        // appears in the test log, and a non-zero exit code fails the assertion.
        List<String> command = new ArrayList<>(Arrays.asList(args));
        command.add(0, SCRIPT);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private HashMap<String, ArrayList<Message>> login(String user) {
        // Returns smackLogin's map, which is null when the login fails (see
        // smackLoginReceivesThenCloses).
        ChatMessageListener listener = (chat, message) -> inbox.add(message.getBody());
        return SmackUtils.smackLogin(Consts.asmack_ip, Consts.asmack_port, "master", user, PW, listener);
    }

    /** Another account, connected with plain Smack; chat messages to it land in the given queue. */
    private XMPPTCPConnection peer(String user, BlockingQueue<String> queue) throws Exception {
        // With SecurityMode.required, Smack refuses to continue if the server does not offer TLS.
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost(Consts.asmack_ip).setPort(Consts.asmack_port).setServiceName("master")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        peers.add(c);
        // The listener is added before connect(), so no chat that arrives right after login is
        // missed.
        if (queue != null) {
            c.addSyncStanzaListener(p -> queue.add(((Message) p).getBody()), MessageTypeFilter.CHAT);
        }
        c.connect();
        c.login(user, PW);
        // a round trip, so the server has taken the initial presence before anyone sends to this account
        PingManager.getInstanceFor(c).pingMyServer();
        return c;
    }

    private static List<String> users(List<RosterEntry> entries) {
        // Reduces roster entries to their bare addresses for list comparisons.
        return entries.stream().map(RosterEntry::getUser).collect(Collectors.toList());
    }

    private static boolean logged(String tag, String msg) {
        // Matches the message text exactly under the given tag, at any log level.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    /** Whether the body arrives within 10 s (earlier bodies, e.g. stored while offline, are skipped). */
    private static boolean receives(BlockingQueue<String> queue, String body) throws InterruptedException {
        // The loop starts from "", so the first pass matches nothing and goes straight to polling.
        // Each poll waits up to 10 s, and a null ends the loop. For example, with "one" then "two"
        // queued, looking for "two" consumes and skips "one".
        for (String got = ""; got != null; got = queue.poll(10, TimeUnit.SECONDS)) {
            if (got.equals(body)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image encoded as PNG; its width and height let a test tell which image
        // came back.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void until(Callable<Boolean> check) throws Exception {
        // Up to 50 tries 200 ms apart, about 10 s in all, then one last check whose assertTrue
        // turns a timeout into a test failure.
        for (int i = 0; i < 50 && !check.call(); i++) {
            Thread.sleep(200);
        }
        assertTrue(check.call());
    }
}
