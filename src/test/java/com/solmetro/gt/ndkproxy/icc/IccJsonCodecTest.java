/*
 * Round-trips JSON through IccJsonCodec: it builds a request, an error and a result, then parses
 * each one with parseMessage. parseMessage fills the ValueHolder fields and returns whether the
 * message was accepted. The test does not reset the holders between parses within one test, so
 * each assertion reads what the latest parse left.
 */
package com.solmetro.gt.ndkproxy.icc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmetro.gd.icc.ValueHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IccJsonCodecTest {

    /**
     * These are the output holders for parseMessage; code starts at -1, custom at false, and the
     * others at null.
     */
    private final ValueHolder<String> serviceId = new ValueHolder<>(null);
    private final ValueHolder<String> id = new ValueHolder<>(null);
    private final ValueHolder<String> version = new ValueHolder<>(null);
    private final ValueHolder<String> message = new ValueHolder<>(null);
    private final ValueHolder<String> method = new ValueHolder<>(null);
    private final ValueHolder<Object> params = new ValueHolder<>(null);
    private final ValueHolder<Integer> code = new ValueHolder<>(-1);
    private final ValueHolder<Boolean> custom = new ValueHolder<>(false);

    private boolean parse(String json) throws Exception {
        return IccJsonCodec.parseMessage(json, serviceId, id, version, message, method, params, code, custom);
    }

    /** A request's map of parameters, bytes included, comes back whole from its JSON form. */
    @Test
    public void requestRoundTrip() throws Exception {
        Map<String, Object> payload = new HashMap<>();
        payload.put("name", "doc.pdf");
        // The 0xff byte checks that a byte above 127 survives the encoding.
        payload.put("data", new byte[] {1, 2, (byte) 0xff});
        String json = IccJsonCodec.buildRequest("7", "com.good.gdservice.transfer-file", "1.0.0.0", "transferFile", payload).toString();

        // The encoded request contains a __jsonclass__ key, and the byte array still comes back as
        // a byte[] below.
        assertTrue(json.contains("__jsonclass__"));
        assertTrue(parse(json));
        assertEquals("com.good.gdservice.transfer-file", serviceId.getValue());
        assertEquals("7", id.getValue());
        assertEquals("1.0.0.0", version.getValue());
        assertEquals("transferFile", method.getValue());
        @SuppressWarnings("unchecked")
        Map<String, Object> back = (Map<String, Object>) params.getValue();
        assertEquals("doc.pdf", back.get("name"));
        assertArrayEquals(new byte[] {1, 2, (byte) 0xff}, (byte[]) back.get("data"));
    }

    /** An error answer is told apart from a result by its key; a message with neither id nor service is refused. */
    @Test
    public void errorAndResultAndRefusal() throws Exception {
        // buildError takes the id "9", code 42, the custom flag, the message "denied" and a null
        // last argument.
        assertTrue(parse(IccJsonCodec.buildError("9", 42, true, "denied", null).toString()));
        assertEquals("9", id.getValue());
        assertEquals(Integer.valueOf(42), code.getValue());
        assertTrue(custom.getValue());
        assertEquals("denied", message.getValue());
        // An error carries no service id, so serviceId stays null after this parse.
        assertNull(serviceId.getValue());

        assertTrue(parse(IccJsonCodec.buildResult("10", "ok").toString()));
        assertEquals("10", id.getValue());
        // A result's value comes back in params.
        assertEquals("ok", params.getValue());

        // Holding only a result, with neither id nor service, the message is refused.
        assertFalse(parse("{\"result\":\"x\"}"));
    }
}
