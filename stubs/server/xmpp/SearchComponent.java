/*
 * A stand-in for an Openfire-style user-search service, not a real server: an external component
 * (XEP-0114) of ejabberd that offers the form SmackUtils.searchUsers fills (search, Username, Name,
 * Email) and answers from ejabberd's own vCard search (mod_vcard, at "vjud." + the server).
 */
package xmpp;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SearchComponent implements AutoCloseable {

    private static final String[] FIELDS = { "Username", "Name", "Email" };
    private static final String[] VJUD_FIELDS = { "user", "fn", "email" };

    private final String domain;
    private final String vjud;
    private final Socket socket;
    private final Writer out;
    private final XMLStreamReader in;
    private final Thread reader = new Thread(this::run, "search-component");
    /** The requests waiting for vjud's answer, by the id of the query sent there. */
    private final Map<String, Element> pending = new HashMap<>();
    private int queries;

    /** Connects to ejabberd's service listener on 127.0.0.1:port as domain (e.g. search.master). */
    public SearchComponent(int port, String domain, String secret) throws Exception {
        this.domain = domain;
        vjud = "vjud" + domain.substring(domain.indexOf('.'));
        socket = new Socket("127.0.0.1", port);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        send("<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams' to='"
                + domain + "'>");
        in = XMLInputFactory.newFactory().createXMLStreamReader(socket.getInputStream());
        in.nextTag();
        byte[] digest = MessageDigest.getInstance("SHA-1")
                .digest((in.getAttributeValue(null, "id") + secret).getBytes(StandardCharsets.UTF_8));
        send("<handshake>" + HexFormat.of().formatHex(digest) + "</handshake>");
        in.nextTag();
        if (!read().name.equals("handshake")) {
            throw new IOException("handshake refused");
        }
        reader.start();
    }

    /** Ends the stream and waits until ejabberd has closed it. */
    @Override
    public void close() throws Exception {
        if (!socket.isClosed()) {
            send("</stream:stream>");
            reader.join(5000);
            socket.close();
        }
    }

    private void run() {
        try (socket) {
            while (in.nextTag() == XMLStreamConstants.START_ELEMENT) {
                Element stanza = read();
                if (stanza.name.equals("iq")) {
                    handle(stanza);
                }
            }
        } catch (IOException | XMLStreamException e) {
            // the stream is closed
        }
    }

    private void handle(Element iq) throws IOException {
        String type = iq.attrs.get("type");
        Element query = iq.child("query");
        if (type.equals("result") || type.equals("error")) {
            Element request = pending.remove(iq.attrs.get("id"));
            if (request != null) {
                Element error = iq.child("error"); // passed on with its type and condition
                reply(request, type, error == null ? result(query.child("x"))
                        : error(error.attrs.get("type"), error.kids.get(0).name));
            }
        } else if (query == null || !"jabber:iq:search".equals(query.ns)) {
            reply(iq, "error", error("cancel", "service-unavailable"));
        } else if (type.equals("get")) {
            // The form sent back to a get carries only the fields, with no title or instructions,
            // unlike Openfire's search service, which also sends both.
            reply(iq, "result", search("form", field("search", "text-single", null) + fields("boolean")));
        } else {
            // Each checked field is matched against the search text; ejabberd takes all of them together.
            Map<String, String> answers = values(query.child("x"));
            StringBuilder form = new StringBuilder();
            // Openfire's search service finds a user who matches any one of the checked fields,
            // but here vjud must match every field sent, so checking more boxes narrows the result
            // instead of widening it.
            for (int i = 0; i < FIELDS.length; i++) {
                String checked = answers.get(FIELDS[i]);
                if ("1".equals(checked) || "true".equals(checked)) {
                    form.append(field(VJUD_FIELDS[i], null, answers.get("search")));
                }
            }
            String id = "search" + queries++;
            pending.put(id, iq);
            send("<iq type='set' id='" + id + "' from='" + domain + "' to='" + vjud + "'>" + search("submit", form)
                    + "</iq>");
        }
    }

    /** The result form: one item per vCard that vjud found. */
    private static String result(Element x) {
        StringBuilder form = new StringBuilder("<reported>" + fields("text-single") + "</reported>");
        for (Element item : x.children("item")) {
            Map<String, String> found = values(item);
            form.append("<item>").append(field("Username", null, found.get("jid").split("@")[0]))
                    .append(field("Name", null, found.getOrDefault("fn", "")))
                    .append(field("Email", null, found.getOrDefault("email", ""))).append("</item>");
        }
        return search("result", form);
    }

    private static String search(String type, CharSequence fields) {
        return "<query xmlns='jabber:iq:search'><x xmlns='jabber:x:data' type='" + type + "'>" + fields
                + "</x></query>";
    }

    private static String error(String type, String condition) {
        return "<error type='" + escape(type) + "'><" + condition
                + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>";
    }

    /** Our own fields, without values. */
    private static String fields(String type) {
        return Arrays.stream(FIELDS).map(name -> field(name, type, null)).collect(Collectors.joining());
    }

    private static String field(String var, String type, String value) {
        return "<field var='" + var + "'" + (type == null ? "" : " type='" + type + "'") + ">"
                + (value == null ? "" : "<value>" + escape(value) + "</value>") + "</field>";
    }

    /** The first value of each field of a form or item. */
    private static Map<String, String> values(Element form) {
        return form.children("field").stream().collect(Collectors.toMap(field -> field.attrs.get("var"),
                field -> field.child("value") == null ? "" : field.child("value").text.toString()));
    }

    private void reply(Element iq, String type, String content) throws IOException {
        send("<iq type='" + type + "' id='" + escape(iq.attrs.get("id")) + "' from='" + domain + "' to='"
                + escape(iq.attrs.get("from")) + "'>" + content + "</iq>");
    }

    private synchronized void send(String xml) throws IOException {
        out.write(xml);
        out.flush();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
    }

    /** Reads the element the stream is at, with all it holds. */
    private Element read() throws XMLStreamException {
        Element element = new Element(in.getLocalName(), in.getNamespaceURI(), new HashMap<>(), new ArrayList<>(),
                new StringBuilder());
        for (int i = 0; i < in.getAttributeCount(); i++) {
            element.attrs.put(in.getAttributeLocalName(i), in.getAttributeValue(i));
        }
        for (int event = in.next(); event != XMLStreamConstants.END_ELEMENT; event = in.next()) {
            if (event == XMLStreamConstants.START_ELEMENT) {
                element.kids.add(read());
            } else if (event == XMLStreamConstants.CHARACTERS) {
                element.text.append(in.getText());
            }
        }
        return element;
    }

    private record Element(String name, String ns, Map<String, String> attrs, List<Element> kids, StringBuilder text) {

        List<Element> children(String name) {
            return kids.stream().filter(kid -> kid.name.equals(name)).toList();
        }

        Element child(String name) {
            return children(name).stream().findFirst().orElse(null);
        }
    }
}
