/*
 * Checks several converters: Room column converters for datetimes and error codes, conversion of a
 * network message into a domain message, and making remote ids URL-safe.
 */
package com.torrotra.modules.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrotra.modules.database.converter.ErrorCodeConverter;
import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.Message;
import com.torrotra.modules.domain.Tried;
import com.torrotra.modules.network.converter.RemoteIdConverterKt;
import com.torrotra.modules.network.domain.converter.MessageConverterKt;

import org.junit.Test;

import java.time.Clock;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Collections;

public class ConverterTest {

    /**
     * A fixed clock makes the converted message's last-update time predictable.
     */
    private static final Clock CLOCK = Clock.fixed(Instant.parse("2020-01-01T10:00:00Z"), ZoneOffset.UTC);

    @Test
    public void datetimeColumnsRoundTripAndBadTextReadsAsNull() {
        OffsetDateTimeConverter converter = new OffsetDateTimeConverter();
        OffsetDateTime time = OffsetDateTime.parse("2021-03-04T05:06:07+02:00");
        // OffsetDateTime equality also compares the offset, so the +02:00 offset must survive the
        // round trip.
        assertEquals(time, converter.toOffsetDateTime(converter.fromOffsetDateTime(time)));
        // Unparseable text and an unknown code name both give null rather than throwing.
        assertNull(converter.toOffsetDateTime("yesterday"));
        assertNull(new ErrorCodeConverter().toErrorCode("NO_SUCH_CODE"));
    }

    @Test
    public void unknownMessageTypeIsKeptAsAFailure() {
        // The first number becomes the message id, as the assertions below show.
        Message social = MessageConverterKt.toDomainMessage(networkMessage("SOCIALMESSAGE"), CLOCK, 5, 7, 9);
        assertEquals(new Tried.Success<>(Message.Type.SOCIAL), social.getType());
        assertEquals(5, social.getId());
        assertEquals("m1", social.getRemoteId());
        // The last-update time comes from the clock: 2020-01-01T10:00Z.
        assertEquals(OffsetDateTime.now(CLOCK), social.getLastUpdateDatetime());

        Message unknown = MessageConverterKt.toDomainMessage(networkMessage("POLL"), CLOCK, 5, 7, 9);
        // An unrecognised type such as "POLL" becomes a Failure with UNKNOWN_MESSAGE_TYPE instead
        // of failing the conversion.
        Error error = (Error) unknown.getType().getError();
        assertEquals(ErrorCode.UNKNOWN_MESSAGE_TYPE, error.getCode());
        // The stored wrapper carries the same error, so the failure survives being saved.
        assertEquals(ErrorCode.UNKNOWN_MESSAGE_TYPE, unknown.getInternalRoomWrapperType().getError().getCode());
    }

    @Test
    public void remoteIdsAreMadeUrlSafe() {
        // "+" becomes "-", "/" becomes "_", and trailing "=" is removed: "ab+c/d==" turns into
        // "ab-c_d".
        assertEquals("ab-c_d", RemoteIdConverterKt.toSafeRemoteId("ab+c/d=="));
    }

    private static com.torrotra.modules.network.domain.Message networkMessage(String type) {
        // Only the id, conversation id, sender, one number and the type are set; the entity list
        // is empty.
        return new com.torrotra.modules.network.domain.Message("m1", "c1",
                new com.torrotra.modules.network.domain.Message.Sender("u1", "Bob"), null, 1500L, null, type,
                null, null, Collections.emptyList(), null, null,
                new com.torrotra.modules.network.domain.Message.Entities(Collections.emptyList()));
    }
}
