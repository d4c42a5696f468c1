// Stand-in for the radios' stream servers (Shoutcast/Icecast style), part of the stub server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Stub server part: the radios' audio streams, under /streams/&lt;idInterne&gt;?u=&lt;identifiant&gt;.
 * A stream is silent MP3 (128 kbps) sent at about its real rate for maxSeconds. With the request
 * header Icy-MetaData: 1 it answers icy-metaint and puts a metadata block after every metaint
 * audio bytes; a StreamTitle block announces the radio's titles (streams.json) in turn, each for
 * secondsPerTitle. A radio listed as broken answers 503, an id that is no radio 404. Opening a
 * stream records the play.
 */
public class StreamApi implements HttpHandler {

    /** Silent MPEG-1 Layer III frame, 128 kbps, 44.1 kHz, no padding. */
    private static final byte[] FRAME = new byte[417];
    /** Audio bytes between two metadata blocks: 38 frames, about one second. */
    private static final int METAINT = 38 * FRAME.length;

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
    }

    private final StubServer server;
    private final Data data;

    /** The contents of streams.json. */
    static class Data {
        int secondsPerTitle;
        int maxSeconds;
        Map<String, List<String>> titles;
        List<Integer> broken;
    }

    StreamApi(StubServer server) throws IOException {
        this.server = server;
        data = Http.GSON.fromJson(Files.readString(server.dataDir.resolve("streams.json")), Data.class);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/streams/");
        int idInterne = http.action.matches("\\d{1,9}") ? Integer.parseInt(http.action) : 0;
        if (!server.radioApi.radios.containsKey(idInterne)) {
            http.notFound();
            return;
        }
        if (data.broken.contains(idInterne)) {
            http.text(503, "text/plain; charset=utf-8", "stream " + idInterne + " is off the air");
            return;
        }
        server.radioApi.recordPlay(http.param("u"), idInterne);
        List<String> titles = data.titles.getOrDefault(http.action, List.of());
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
        exchange.sendResponseHeaders(200, 0);
        byte[] audio = new byte[METAINT];
        for (int i = 0; i < METAINT; i += FRAME.length) {
            System.arraycopy(FRAME, 0, audio, i, FRAME.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            // The stream stops after maxSeconds, unlike a live Shoutcast or Icecast stream, which
            // keeps sending until the listener closes the connection.
            for (int s = 0; s < data.maxSeconds; s++) {
                out.write(audio);
                if (icy) {
                    boolean newTitle = s % data.secondsPerTitle == 0 && !titles.isEmpty();
                    out.write(newTitle ? metadata(titles.get(s / data.secondsPerTitle % titles.size())) : new byte[1]);
                }
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException listenerLeft) {
            // the player closed the stream
        }
    }

    /**
     * An ICY metadata block: its length in 16-byte units, then StreamTitle='...'; padded with zeros.
     */
    private static byte[] metadata(String title) {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int units = (text.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }
}
