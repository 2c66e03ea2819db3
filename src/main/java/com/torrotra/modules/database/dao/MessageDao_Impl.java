/*
 * Implements MessageDao on top of Room. It writes messages, bodies, attachments, mentions, tags
 * and URLs into SQLite through prebuilt insert, update and delete adapters, and reads them back
 * either as flat Message rows or as MessageAndAllDetail aggregates. Each DAO method overridden
 * here hands its work to CoroutinesRoom.execute or RoomDatabaseKt.withTransaction, so the caller
 * suspends while the statement runs, and each write runs in its own transaction. The aggregate
 * read first scans the message_and_all_detail view to collect message ids. It then calls the five
 * load methods, which batch those ids into IN queries and append child rows to per-message lists,
 * and finally scans the view a second time to build the results. The converter fields are shared
 * by every adapter and reader, so a value written through one converter is read back through the
 * same converter.
 */
package com.torrotra.modules.database.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrotra.modules.database.converter.ErrorCodeConverter;
import com.torrotra.modules.database.converter.MessageCustomEntityTypeConverter;
import com.torrotra.modules.database.converter.MessageMaestroTypeConverter;
import com.torrotra.modules.database.converter.MessageSocialTypeConverter;
import com.torrotra.modules.database.converter.MessageStateConverter;
import com.torrotra.modules.database.converter.MessageTypeConverter;
import com.torrotra.modules.database.converter.OffsetDateTimeConverter;
import com.torrotra.modules.domain.DefaultIdAndRemoteIdEntity;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.Message;
import com.torrotra.modules.domain.MessageAndAllDetail;
import com.torrotra.modules.domain.MessageAttachment;
import com.torrotra.modules.domain.MessageBody;
import com.torrotra.modules.domain.MessageCustomEntity;
import com.torrotra.modules.domain.MessageEntityMention;
import com.torrotra.modules.domain.MessageEntityRange;
import com.torrotra.modules.domain.MessageEntityTag;
import com.torrotra.modules.domain.MessageEntityUrl;
import com.torrotra.modules.domain.MessageState;
import com.torrotra.modules.domain.RoomWrapperString;
import com.torrotra.modules.domain.User;
import com.torrotra.modules.domain.UserEmbedded;

import java.time.OffsetDateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Extends MessageDao instead of implementing an interface. That is what lets the six-list insert
 * at the bottom call the superclass's own insert through MessageDao_Impl.super, while every
 * abstract query and write is supplied here. One instance holds a single RoomDatabase and reuses
 * its adapters across calls.
 */
public final class MessageDao_Impl extends MessageDao {
    /**
     * Converts OffsetDateTime to and from its stored string form for every datetime column this
     * class touches: message, body, attachment, mention, tag, URL, custom entity, state and user.
     * The adapters call fromOffsetDateTime and bind SQL NULL when it returns null; the readers
     * pass the column string, null included, to toOffsetDateTime.
     */
    public final OffsetDateTimeConverter __offsetDateTimeConverter = new OffsetDateTimeConverter();

    /**
     * Converts Message.SocialType to the string in message_social_type on insert and update, and
     * back with toMessageSocialType when any query reads a message row.
     */
    public final MessageSocialTypeConverter __socialTypeConverter = new MessageSocialTypeConverter();

    /**
     * Converts the message's maestro type to and from message_maestro_type, used in the same write
     * and read paths as the social type converter.
     */
    public final MessageMaestroTypeConverter __maestroTypeConverter = new MessageMaestroTypeConverter();

    /**
     * Converts the value inside Message.RoomWrapperMessageType to and from
     * message_room_wrapper_type_value; it is only reached when the wrapper itself is non-null or,
     * on reads, when at least one of its three columns holds data.
     */
    public final MessageTypeConverter __messageTypeConverter = new MessageTypeConverter();

    /**
     * Converts ErrorCode to and from the *_error_code columns. It is shared by the message type
     * wrapper, the body wrapper, the custom entity wrapper and the message state wrapper, so all
     * four store error codes in the same string form.
     */
    public final ErrorCodeConverter __errorCodeConverter = new ErrorCodeConverter();

    /**
     * Converts MessageCustomEntity.Type from message_custom_entity_room_wrapper_type_value; it is
     * only used by loadCustomEntities when reading.
     */
    public final MessageCustomEntityTypeConverter __customEntityTypeConverter = new MessageCustomEntityTypeConverter();

    /**
     * Converts the message state value read from the view's message_room_wrapper_state_value
     * column; in this class it is used only by getMessageAndAllDetails.
     */
    public final MessageStateConverter __stateConverter = new MessageStateConverter();

    /**
     * The database every adapter, query and transaction in this class runs against; it is fixed at
     * construction.
     */
    public final RoomDatabase __db;

    /**
     * Inserts Message rows with INSERT OR IGNORE; used by both insert overloads that take
     * messages.
     */
    public final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

    /**
     * Inserts MessageBody rows with INSERT OR ABORT; used by insertMessageBodies.
     */
    public final EntityInsertionAdapter<MessageBody> __insertionAdapterOfMessageBody;

    /**
     * Inserts MessageAttachment rows with INSERT OR ABORT; used by insertMessageAttachments.
     */
    public final EntityInsertionAdapter<MessageAttachment> __insertionAdapterOfMessageAttachment;

    /**
     * Inserts MessageEntityMention rows; used by insertMentions.
     */
    public final EntityInsertionAdapter<MessageEntityMention> __insertionAdapterOfMessageEntityMention;

    /**
     * Inserts MessageEntityTag rows; used by insertTags.
     */
    public final EntityInsertionAdapter<MessageEntityTag> __insertionAdapterOfMessageEntityTag;

    /**
     * Inserts MessageEntityUrl rows; used by insertUrls.
     */
    public final EntityInsertionAdapter<MessageEntityUrl> __insertionAdapterOfMessageEntityUrl;

    /**
     * Deletes Message rows by message_id only; used by both delete overloads.
     */
    public final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;

    /**
     * Updates a whole Message row by message_id; used by both update overloads.
     */
    public final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

    /**
     * Builds every adapter once against the given database. Each adapter is a Room shared
     * statement that compiles its SQL on first use and reuses it, so a bind method only has to
     * fill in parameters. The anonymous classes capture this instance, which is how they reach the
     * converter fields declared above.
     */
    public MessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `message` (`message_id`,`message_remote_id`,`message_last_update_datetime`,`message_conversation_id`,`message_ingestion_datetime`,`message_social_type`,`message_maestro_type`,`message_is_suppressed`,`message_room_wrapper_type_value`,`message_room_wrapper_type_error_message`,`message_room_wrapper_type_error_code`,`message_sender_id`,`message_sender_remote_id`,`message_sender_pretty_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Parameter numbers must follow the column order in createQuery exactly: 1 id, 2
                // remote id, 3 last update, 4 conversation, 5 ingestion, 6 social type, 7 maestro
                // type, 8 suppressed, 9–11 type wrapper, 12–14 sender. Reordering either side
                // without the other shifts every later value into the wrong column.
                stmt.bindLong(1, value.getId());
                if (value.getRemoteId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRemoteId());
                }
                // A converter that returns null is bound as SQL NULL rather than a string, so a
                // missing datetime stays NULL in the table and reads back through
                // toOffsetDateTime(null).
                final String _tmp = __offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                stmt.bindLong(4, value.getConversationId());
                final String _tmp_1 = __offsetDateTimeConverter.fromOffsetDateTime(value.getIngestionDatetime());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                final String _tmp_2 = __socialTypeConverter.fromMessageSocialType(value.getSocialType());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                final String _tmp_3 = __maestroTypeConverter.fromMessageMaestroType(value.getMaestroType());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                // The boolean is stored as 1 or 0; the readers turn it back with getInt(...) != 0,
                // so any non-zero stored value reads as suppressed.
                final int _tmp_4 = value.isSuppressed() ? 1 : 0;
                stmt.bindLong(8, _tmp_4);
                // The embedded type wrapper is flattened into columns 9–11. A null wrapper binds
                // all three as NULL, and the readers rebuild a null wrapper only when all three
                // are NULL. So a non-null wrapper whose value and error are both null is also
                // stored as three NULLs and comes back as a null wrapper.
                final Message.RoomWrapperMessageType _room3 = value.getInternalRoomWrapperType();
                if (_room3 != null) {
                    final String _tmp_5 = __messageTypeConverter.fromMessageType(_room3.getValue());
                    if (_tmp_5 == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmp_5);
                    }
                    // The nested error occupies columns 10 and 11. With no error both are NULL,
                    // which the readers turn back into a null Error while the wrapper itself may
                    // still be built from column 9.
                    final com.torrotra.modules.domain.Error _room3_1 = _room3.getError();
                    if (_room3_1 != null) {
                        if (_room3_1.getMessage() == null) {
                            stmt.bindNull(10);
                        } else {
                            stmt.bindString(10, _room3_1.getMessage());
                        }
                        final String _tmp_6 = __errorCodeConverter.fromErrorCode(_room3_1.getCode());
                        if (_tmp_6 == null) {
                            stmt.bindNull(11);
                        } else {
                            stmt.bindString(11, _tmp_6);
                        }
                    } else {
                        stmt.bindNull(10);
                        stmt.bindNull(11);
                    }
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
                // The embedded sender is flattened into columns 12–14. A null sender writes three
                // NULLs, and readers return a null sender only when all three are NULL; if just
                // the pretty name is stored, the sender comes back with id 0 on Android's cursor.
                final UserEmbedded _tmpSender = value.getSender();
                if (_tmpSender != null) {
                    stmt.bindLong(12, _tmpSender.getId());
                    if (_tmpSender.getRemoteId() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpSender.getRemoteId());
                    }
                    if (_tmpSender.getPrettyName() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpSender.getPrettyName());
                    }
                } else {
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
            }
        };
        this.__insertionAdapterOfMessageBody = new EntityInsertionAdapter<MessageBody>(__db) {
            @Override
            public String createQuery() {
                // There is no nullif here, so message_body_message_id is written exactly as given
                // and a body must already carry its message's id. OR ABORT makes a constraint
                // conflict throw, which ends insertMessageBodies without marking its transaction
                // successful, so the whole batch rolls back.
                return "INSERT OR ABORT INTO `message_body` (`message_body_message_id`,`message_body_last_update_datetime`,`message_body_encrypted_body`,`message_body_room_wrapper_body_value`,`message_body_room_wrapper_body_error_message`,`message_body_room_wrapper_body_error_code`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageBody value) {
                // Parameters 1–6 follow the column list: message id, last update, encrypted body,
                // then the three wrapper columns.
                stmt.bindLong(1, value.getMessageId());
                final String _tmp = __offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                if (value.getEncryptedBody() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEncryptedBody());
                }
                // The body wrapper is flattened like the message type wrapper: its value goes to
                // column 4 and its error to 5 and 6, with NULLs for any missing level. A wrapper
                // holding neither value nor error is stored as three NULLs and reads back as null.
                final RoomWrapperString _room3 = value.getInternalRoomWrapperBody();
                if (_room3 != null) {
                    if (_room3.getValue() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _room3.getValue());
                    }
                    final com.torrotra.modules.domain.Error _room3_1 = _room3.getError();
                    if (_room3_1 != null) {
                        if (_room3_1.getMessage() == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, _room3_1.getMessage());
                        }
                        final String _tmp_1 = __errorCodeConverter.fromErrorCode(_room3_1.getCode());
                        if (_tmp_1 == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, _tmp_1);
                        }
                    } else {
                        stmt.bindNull(5);
                        stmt.bindNull(6);
                    }
                } else {
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                }
            }
        };
        this.__insertionAdapterOfMessageAttachment = new EntityInsertionAdapter<MessageAttachment>(__db) {
            @Override
            public String createQuery() {
                // The attachment's own id goes through nullif(?, 0) so an id of 0 lets SQLite
                // assign one, while message_attachment_message_id is taken as given to link the
                // attachment to its message. OR ABORT makes a conflict throw and roll back the
                // enclosing insertMessageAttachments transaction.
                return "INSERT OR ABORT INTO `message_attachment` (`message_attachment_id`,`message_attachment_remote_id`,`message_attachment_message_id`,`message_attachment_last_update_datetime`,`message_attachment_name`,`message_attachment_content_type`,`message_attachment_image_url`,`message_attachment_width`,`message_attachment_height`,`message_attachment_size_in_bytes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageAttachment value) {
                // Ten parameters follow the column list: id, remote id, message id, last update,
                // name, content type, image URL, width, height and size in bytes.
                stmt.bindLong(1, value.getId());
                if (value.getRemoteId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRemoteId());
                }
                stmt.bindLong(3, value.getMessageId());
                final String _tmp = __offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getContentType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getContentType());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImageUrl());
                }
                // Width and height are nullable Integers and are bound as NULL when absent;
                // loadAttachments checks isNull before reading them, so an unknown dimension stays
                // null on the way back instead of turning into 0.
                if (value.getWidth() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getWidth());
                }
                if (value.getHeight() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getHeight());
                }
                // Size in bytes is bound with bindLong, with no null branch.
                stmt.bindLong(10, value.getSizeInBytes());
            }
        };
        this.__insertionAdapterOfMessageEntityMention = new EntityInsertionAdapter<MessageEntityMention>(__db) {
            @Override
            public String createQuery() {
                // Mention rows have no id column of their own; each is tied to its message only by
                // message_entity_mention_message_id, and loadMentions groups rows by that column.
                return "INSERT OR ABORT INTO `message_entity_mention` (`message_entity_mention_message_id`,`message_entity_mention_last_update_datetime`,`message_entity_mention_range_start`,`message_entity_mention_range_end`,`message_entity_mention_user_id`,`message_entity_mention_user_remote_id`,`message_entity_mention_user_pretty_name`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntityMention value) {
                stmt.bindLong(1, value.getMessageId());
                final String _tmp = __offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // The mention range is flattened into start and end columns 3 and 4. A null range
                // writes two NULLs, which loadMentions reads back as a null range.
                final MessageEntityRange _room3 = value.getRange();
                if (_room3 != null) {
                    stmt.bindLong(3, _room3.getStart());
                    stmt.bindLong(4, _room3.getEnd());
                } else {
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                }
                // The mentioned user is flattened into columns 5–7 in the same shape as the
                // message sender; a null user writes three NULLs.
                final UserEmbedded _tmpUser = value.getUser();
                if (_tmpUser != null) {
                    stmt.bindLong(5, _tmpUser.getId());
                    if (_tmpUser.getRemoteId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpUser.getRemoteId());
                    }
                    if (_tmpUser.getPrettyName() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpUser.getPrettyName());
                    }
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                }
            }
        };
        this.__insertionAdapterOfMessageEntityTag = new EntityInsertionAdapter<MessageEntityTag>(__db) {
            @Override
            public String createQuery() {
                // Tag rows are keyed only by message id like mentions. Text is column 3 and the
                // range is columns 4 and 5, which matches the SELECT order used in loadTags.
                return "INSERT OR ABORT INTO `message_entity_tag` (`message_entity_tag_message_id`,`message_entity_tag_last_update_datetime`,`message_entity_tag_text`,`message_entity_tag_range_start`,`message_entity_tag_range_end`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntityTag value) {
                stmt.bindLong(1, value.getMessageId());
                final String _tmp = __offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                // A null range binds NULL to both endpoint columns; loadTags rebuilds a range when
                // at least one endpoint is non-null.
                final MessageEntityRange _room3 = value.getRange();
                if (_room3 != null) {
                    stmt.bindLong(4, _room3.getStart());
                    stmt.bindLong(5, _room3.getEnd());
                } else {
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                }
            }
        };
        this.__insertionAdapterOfMessageEntityUrl = new EntityInsertionAdapter<MessageEntityUrl>(__db) {
            @Override
            public String createQuery() {
                // URL rows have the same shape as tag rows: message id, last update, text, then
                // range start and end.
                return "INSERT OR ABORT INTO `message_entity_url` (`message_entity_url_message_id`,`message_entity_url_last_update_datetime`,`message_entity_url_text`,`message_entity_url_range_start`,`message_entity_url_range_end`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntityUrl value) {
                stmt.bindLong(1, value.getMessageId());
                final String _tmp = __offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                // A null range binds NULL to both endpoint columns; loadUrls rebuilds a range when
                // at least one endpoint is non-null.
                final MessageEntityRange _room3 = value.getRange();
                if (_room3 != null) {
                    stmt.bindLong(4, _room3.getStart());
                    stmt.bindLong(5, _room3.getEnd());
                } else {
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                }
            }
        };
        this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                // Only message_id decides which row is removed; every other field of the Message
                // passed in is ignored, and a Message whose id matches no row deletes nothing.
                return "DELETE FROM `message` WHERE `message_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
            @Override
            public String createQuery() {
                // Every column is SET again, and the WHERE clause uses the same id, so the key
                // itself never changes. UPDATE OR REPLACE means that if the new values break a
                // uniqueness constraint, SQLite deletes the conflicting rows and the update goes
                // ahead instead of failing. A Message whose id matches no row changes nothing.
                return "UPDATE OR REPLACE `message` SET `message_id` = ?,`message_remote_id` = ?,`message_last_update_datetime` = ?,`message_conversation_id` = ?,`message_ingestion_datetime` = ?,`message_social_type` = ?,`message_maestro_type` = ?,`message_is_suppressed` = ?,`message_room_wrapper_type_value` = ?,`message_room_wrapper_type_error_message` = ?,`message_room_wrapper_type_error_code` = ?,`message_sender_id` = ?,`message_sender_remote_id` = ?,`message_sender_pretty_name` = ? WHERE `message_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // Parameters 1–14 fill the SET list in the same order as the insert adapter, so
                // the flattening rules for the type wrapper and sender are identical for insert
                // and update.
                stmt.bindLong(1, value.getId());
                if (value.getRemoteId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRemoteId());
                }
                final String _tmp = __offsetDateTimeConverter.fromOffsetDateTime(value.getLastUpdateDatetime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                stmt.bindLong(4, value.getConversationId());
                final String _tmp_1 = __offsetDateTimeConverter.fromOffsetDateTime(value.getIngestionDatetime());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                final String _tmp_2 = __socialTypeConverter.fromMessageSocialType(value.getSocialType());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                final String _tmp_3 = __maestroTypeConverter.fromMessageMaestroType(value.getMaestroType());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                final int _tmp_4 = value.isSuppressed() ? 1 : 0;
                stmt.bindLong(8, _tmp_4);
                final Message.RoomWrapperMessageType _room3 = value.getInternalRoomWrapperType();
                if (_room3 != null) {
                    final String _tmp_5 = __messageTypeConverter.fromMessageType(_room3.getValue());
                    if (_tmp_5 == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmp_5);
                    }
                    final com.torrotra.modules.domain.Error _room3_1 = _room3.getError();
                    if (_room3_1 != null) {
                        if (_room3_1.getMessage() == null) {
                            stmt.bindNull(10);
                        } else {
                            stmt.bindString(10, _room3_1.getMessage());
                        }
                        final String _tmp_6 = __errorCodeConverter.fromErrorCode(_room3_1.getCode());
                        if (_tmp_6 == null) {
                            stmt.bindNull(11);
                        } else {
                            stmt.bindString(11, _tmp_6);
                        }
                    } else {
                        stmt.bindNull(10);
                        stmt.bindNull(11);
                    }
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
                final UserEmbedded _tmpSender = value.getSender();
                if (_tmpSender != null) {
                    stmt.bindLong(12, _tmpSender.getId());
                    if (_tmpSender.getRemoteId() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpSender.getRemoteId());
                    }
                    if (_tmpSender.getPrettyName() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpSender.getPrettyName());
                    }
                } else {
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
                // Parameter 15 is the WHERE key. It repeats value.getId(), which is why parameter
                // 1 above rewrites the key with its own value.
                stmt.bindLong(15, value.getId());
            }
        };
    }

    /**
     * Fills lists that the caller has already placed in attachmentCollection, keyed by message id.
     * It never adds keys; a row whose message id is not a key, or whose key maps to a null list,
     * is skipped. Lists are appended to in place, so a caller holding a list sees the attachments
     * as soon as this returns. It runs synchronously on the calling thread and relies on the
     * caller for any transaction.
     */
    public final void loadAttachments(LongSparseArray<ArrayList<MessageAttachment>> attachmentCollection) {
        // An empty map returns before any SQL is built, so the IN list below always has at least
        // one placeholder.
        if (attachmentCollection.isEmpty()) {
            return;
        }
        // Larger key sets are processed in chunks of 999
        if (attachmentCollection.size() > 999) {
            // Each chunk is a new sparse array, but its values are the caller's own list objects,
            // so rows loaded by the recursive call land in the original lists. For example, 2,500
            // keys become chunks of 999, 999 and 502, which means three queries. Keeping each
            // chunk at 999 keeps every IN list within SQLite's long-standing default of 999 bound
            // parameters.
            LongSparseArray<ArrayList<MessageAttachment>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageAttachment>>(999);
            int _containerIndex = 0;
            int _mapIndex;
            final int _limit = attachmentCollection.size();
            for (_mapIndex = 0; _mapIndex < _limit; _mapIndex++) {
            _tmpInnerMap.put(attachmentCollection.keyAt(_mapIndex), attachmentCollection.valueAt(_mapIndex));
            _containerIndex++;
            // A full chunk is loaded at once through recursion; since it holds exactly 999 keys,
            // the recursive call takes the single-query path below instead of splitting again.
            if (_containerIndex == 999) {
              loadAttachments(_tmpInnerMap);
              _tmpInnerMap = new LongSparseArray<ArrayList<MessageAttachment>>(999);
              _containerIndex = 0;
            }
            }
            // Loads the partial chunk left after the loop. When the size is an exact multiple of
            // 999, such as 1,998, the counter is 0 here and no empty query is issued.
            if (_containerIndex > 0) {
              loadAttachments(_tmpInnerMap);
            }
            // The chunks have already filled every list, so the outer call must not fall through
            // and query all the keys again.
            return;
        }
        // Builds one IN query with a placeholder per key: 3 keys give "IN (?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `message_attachment_id`,`message_attachment_remote_id`,`message_attachment_message_id`,`message_attachment_last_update_datetime`,`message_attachment_name`,`message_attachment_content_type`,`message_attachment_image_url`,`message_attachment_width`,`message_attachment_height`,`message_attachment_size_in_bytes` FROM `message_attachment` WHERE `message_attachment_message_id` IN (");
        final int _inputSize = attachmentCollection.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of keys because the IN list is the only parameter
        // in this SQL.
        final int _argCount =  0 +  _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the sparse array's index order, starting at parameter 1; the order
        // only affects binding, since rows are matched back to lists by key.
        for (int i = 0; i < attachmentCollection.size(); i++) {
            long _item;
            _item = attachmentCollection.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Runs the query on the current thread; getMessageAndAllDetails calls this while its own
        // transaction is open, so the child rows come from the same snapshot as the view scan.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The message id column is what maps each row to a list. If it were absent nothing
            // could be grouped, so the method returns early, and the finally block still closes
            // the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_attachment_message_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Column indexes are resolved once, before the loop. Any column not found yields -1,
            // and the per-row code then falls back to 0 or null for that field instead of
            // throwing.
            final int _cursorIndexOfMessageAttachmentId = CursorUtil.getColumnIndex(_cursor, "message_attachment_id");
            final int _cursorIndexOfMessageAttachmentRemoteId = CursorUtil.getColumnIndex(_cursor, "message_attachment_remote_id");
            final int _cursorIndexOfMessageAttachmentMessageId = CursorUtil.getColumnIndex(_cursor, "message_attachment_message_id");
            final int _cursorIndexOfMessageAttachmentLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_attachment_last_update_datetime");
            final int _cursorIndexOfMessageAttachmentName = CursorUtil.getColumnIndex(_cursor, "message_attachment_name");
            final int _cursorIndexOfMessageAttachmentContentType = CursorUtil.getColumnIndex(_cursor, "message_attachment_content_type");
            final int _cursorIndexOfMessageAttachmentImageUrl = CursorUtil.getColumnIndex(_cursor, "message_attachment_image_url");
            final int _cursorIndexOfMessageAttachmentWidth = CursorUtil.getColumnIndex(_cursor, "message_attachment_width");
            final int _cursorIndexOfMessageAttachmentHeight = CursorUtil.getColumnIndex(_cursor, "message_attachment_height");
            final int _cursorIndexOfMessageAttachmentSizeInBytes = CursorUtil.getColumnIndex(_cursor, "message_attachment_size_in_bytes");
            // Each row is appended to its message's list in cursor order, so a message with three
            // attachments ends up with a three-item list in the order SQLite returned them.
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Looks up the list by the row's message id; null means the key is not in this
                // batch, and the row is dropped.
                final ArrayList<MessageAttachment> _tmpRelation = attachmentCollection.get(_tmpKey);
                if (_tmpRelation != null) {
                    final MessageAttachment _item_1;
                    final long _tmpId;
                    if (_cursorIndexOfMessageAttachmentId == -1) {
                        _tmpId = 0;
                    } else {
                        _tmpId = _cursor.getLong(_cursorIndexOfMessageAttachmentId);
                    }
                    final String _tmpRemoteId;
                    if (_cursorIndexOfMessageAttachmentRemoteId == -1) {
                        _tmpRemoteId = null;
                    } else {
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfMessageAttachmentRemoteId);
                    }
                    final long _tmpMessageId;
                    if (_cursorIndexOfMessageAttachmentMessageId == -1) {
                        _tmpMessageId = 0;
                    } else {
                        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageAttachmentMessageId);
                    }
                    final OffsetDateTime _tmpLastUpdateDatetime;
                    if (_cursorIndexOfMessageAttachmentLastUpdateDatetime == -1) {
                        _tmpLastUpdateDatetime = null;
                    } else {
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfMessageAttachmentLastUpdateDatetime);
                        _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                    }
                    final String _tmpName;
                    if (_cursorIndexOfMessageAttachmentName == -1) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfMessageAttachmentName);
                    }
                    final String _tmpContentType;
                    if (_cursorIndexOfMessageAttachmentContentType == -1) {
                        _tmpContentType = null;
                    } else {
                        _tmpContentType = _cursor.getString(_cursorIndexOfMessageAttachmentContentType);
                    }
                    final String _tmpImageUrl;
                    if (_cursorIndexOfMessageAttachmentImageUrl == -1) {
                        _tmpImageUrl = null;
                    } else {
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfMessageAttachmentImageUrl);
                    }
                    final Integer _tmpWidth;
                    // Width and height check isNull as well as -1, so a NULL column becomes a null
                    // Integer instead of the 0 a raw getInt would give.
                    if (_cursorIndexOfMessageAttachmentWidth == -1 || _cursor.isNull(_cursorIndexOfMessageAttachmentWidth)) {
                        _tmpWidth = null;
                    } else {
                        _tmpWidth = _cursor.getInt(_cursorIndexOfMessageAttachmentWidth);
                    }
                    final Integer _tmpHeight;
                    if (_cursorIndexOfMessageAttachmentHeight == -1 || _cursor.isNull(_cursorIndexOfMessageAttachmentHeight)) {
                        _tmpHeight = null;
                    } else {
                        _tmpHeight = _cursor.getInt(_cursorIndexOfMessageAttachmentHeight);
                    }
                    final long _tmpSizeInBytes;
                    if (_cursorIndexOfMessageAttachmentSizeInBytes == -1) {
                        _tmpSizeInBytes = 0;
                    } else {
                        _tmpSizeInBytes = _cursor.getLong(_cursorIndexOfMessageAttachmentSizeInBytes);
                    }
                    // The constructor order (id, remote id, message id, last update, name, content
                    // type, image URL, width, height, size) differs from nothing else here, but it
                    // has to match MessageAttachment's parameter order exactly, because most of
                    // these values share a type and a swap would still compile.
                    _item_1 = new MessageAttachment(_tmpId,_tmpRemoteId,_tmpMessageId,_tmpLastUpdateDatetime,_tmpName,_tmpContentType,_tmpImageUrl,_tmpWidth,_tmpHeight,_tmpSizeInBytes);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closing in finally covers both the normal path and the early return when the key
            // column is missing.
            _cursor.close();
        }
    }

    /**
     * Fills caller-supplied lists of custom entities keyed by message id, in the same way as
     * loadAttachments: empty maps return at once, larger maps are split into chunks of 999 that
     * share the caller's lists, and rows whose message id is not a key are skipped. Unlike
     * attachments, each entity has two embedded parts, a type wrapper and a range, and each part
     * is rebuilt only when at least one of its columns holds data.
     */
    public final void loadCustomEntities(LongSparseArray<ArrayList<MessageCustomEntity>> customEntityCollection) {
        if (customEntityCollection.isEmpty()) {
            return;
        }
        // Larger key sets are processed in chunks of 999
        if (customEntityCollection.size() > 999) {
            // Sub-maps reuse the caller's list objects, so rows loaded for a chunk appear in the
            // original map's lists.
            LongSparseArray<ArrayList<MessageCustomEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageCustomEntity>>(999);
            int _containerIndex = 0;
            int _mapIndex;
            final int _limit = customEntityCollection.size();
            for (_mapIndex = 0; _mapIndex < _limit; _mapIndex++) {
            _tmpInnerMap.put(customEntityCollection.keyAt(_mapIndex), customEntityCollection.valueAt(_mapIndex));
            _containerIndex++;
            if (_containerIndex == 999) {
              loadCustomEntities(_tmpInnerMap);
              _tmpInnerMap = new LongSparseArray<ArrayList<MessageCustomEntity>>(999);
              _containerIndex = 0;
            }
            }
            if (_containerIndex > 0) {
              loadCustomEntities(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SELECT lists seven columns in a fixed order; the grouping key is
        // message_custom_entity_message_id, bound to the IN list below.
        _stringBuilder.append("SELECT `message_custom_entity_message_id`,`message_custom_entity_last_update_datetime`,`message_custom_entity_room_wrapper_type_value`,`message_custom_entity_room_wrapper_type_error_message`,`message_custom_entity_room_wrapper_type_error_code`,`message_custom_entity_range_start`,`message_custom_entity_range_end` FROM `message_custom_entity` WHERE `message_custom_entity_message_id` IN (");
        final int _inputSize = customEntityCollection.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount =  0 +  _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < customEntityCollection.size(); i++) {
            long _item;
            _item = customEntityCollection.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column must be present for any row to be grouped; without it the method
            // returns and the cursor is closed in finally.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_message_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfMessageCustomEntityMessageId = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_message_id");
            final int _cursorIndexOfMessageCustomEntityLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_last_update_datetime");
            final int _cursorIndexOfMessageCustomEntityRoomWrapperTypeValue = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_room_wrapper_type_value");
            final int _cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_room_wrapper_type_error_message");
            final int _cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorCode = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_room_wrapper_type_error_code");
            final int _cursorIndexOfMessageCustomEntityRangeStart = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_range_start");
            final int _cursorIndexOfMessageCustomEntityRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_custom_entity_range_end");
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<MessageCustomEntity> _tmpRelation = customEntityCollection.get(_tmpKey);
                if (_tmpRelation != null) {
                    final MessageCustomEntity _item_1;
                    final long _tmpMessageId;
                    if (_cursorIndexOfMessageCustomEntityMessageId == -1) {
                        _tmpMessageId = 0;
                    } else {
                        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageCustomEntityMessageId);
                    }
                    final OffsetDateTime _tmpLastUpdateDatetime;
                    if (_cursorIndexOfMessageCustomEntityLastUpdateDatetime == -1) {
                        _tmpLastUpdateDatetime = null;
                    } else {
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfMessageCustomEntityLastUpdateDatetime);
                        _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                    }
                    final MessageCustomEntity.RoomWrapperCustomEntityType _tmpRoomWrapperType;
                    // The type wrapper is built when any of its three columns is present and
                    // non-null, and is null only when all three are NULL or absent. For example, a
                    // row whose type value is NULL but whose error code is set still yields a
                    // wrapper, with a null type and a non-null Error.
                    if (((_cursorIndexOfMessageCustomEntityRoomWrapperTypeValue != -1 && !_cursor.isNull(_cursorIndexOfMessageCustomEntityRoomWrapperTypeValue)) || (_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorMessage != -1 && !_cursor.isNull(_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorMessage)) || (_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorCode != -1 && !_cursor.isNull(_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorCode)))) {
                        final MessageCustomEntity.Type _tmpValue;
                        // If the value column is present but NULL, getString returns null, and
                        // that null is passed to the converter.
                        if (_cursorIndexOfMessageCustomEntityRoomWrapperTypeValue == -1) {
                            _tmpValue = null;
                        } else {
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfMessageCustomEntityRoomWrapperTypeValue);
                            _tmpValue = __customEntityTypeConverter.toMessageCustomEntityType(_tmp_1);
                        }
                        final com.torrotra.modules.domain.Error _tmpError;
                        // The nested error is built only when its message or code column holds
                        // data, so a wrapper with just a type value carries a null Error.
                        if (((_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorMessage != -1 && !_cursor.isNull(_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorMessage)) || (_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorCode != -1 && !_cursor.isNull(_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorCode)))) {
                            final String _tmpMessage;
                            if (_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorMessage == -1) {
                                _tmpMessage = null;
                            } else {
                                _tmpMessage = _cursor.getString(_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorMessage);
                            }
                            final ErrorCode _tmpCode;
                            if (_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorCode == -1) {
                                _tmpCode = null;
                            } else {
                                final String _tmp_2;
                                _tmp_2 = _cursor.getString(_cursorIndexOfMessageCustomEntityRoomWrapperTypeErrorCode);
                                _tmpCode = __errorCodeConverter.toErrorCode(_tmp_2);
                            }
                            // Error is fully qualified because a plain Error in this file would
                            // mean java.lang.Error.
                            _tmpError = new com.torrotra.modules.domain.Error(_tmpMessage,_tmpCode);
                        }  else  {
                            _tmpError = null;
                        }
                        _tmpRoomWrapperType = new MessageCustomEntity.RoomWrapperCustomEntityType(_tmpValue,_tmpError);
                    }  else  {
                        _tmpRoomWrapperType = null;
                    }
                    final MessageEntityRange _tmpRange;
                    // The range is built when either endpoint is non-null. With start 3 and end
                    // NULL, the end is read through getInt, which on Android's SQLite cursor gives
                    // 0, so the result is a range from 3 to 0.
                    if (((_cursorIndexOfMessageCustomEntityRangeStart != -1 && !_cursor.isNull(_cursorIndexOfMessageCustomEntityRangeStart)) || (_cursorIndexOfMessageCustomEntityRangeEnd != -1 && !_cursor.isNull(_cursorIndexOfMessageCustomEntityRangeEnd)))) {
                        final int _tmpStart;
                        if (_cursorIndexOfMessageCustomEntityRangeStart == -1) {
                            _tmpStart = 0;
                        } else {
                            _tmpStart = _cursor.getInt(_cursorIndexOfMessageCustomEntityRangeStart);
                        }
                        final int _tmpEnd;
                        if (_cursorIndexOfMessageCustomEntityRangeEnd == -1) {
                            _tmpEnd = 0;
                        } else {
                            _tmpEnd = _cursor.getInt(_cursorIndexOfMessageCustomEntityRangeEnd);
                        }
                        _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
                    }  else  {
                        _tmpRange = null;
                    }
                    // The constructor order is message id, last update, type wrapper, then range,
                    // which has to match MessageCustomEntity's parameter list.
                    _item_1 = new MessageCustomEntity(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRoomWrapperType,_tmpRange);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills caller-supplied mention lists keyed by message id, with the same empty check, 999-key
     * chunking and skip-unknown-key rules as the other loaders. Each mention rebuilds two embedded
     * parts from its columns: a range and the mentioned user.
     */
    public final void loadMentions(LongSparseArray<ArrayList<MessageEntityMention>> mentionCollection) {
        if (mentionCollection.isEmpty()) {
            return;
        }
        // Larger key sets are processed in chunks of 999
        if (mentionCollection.size() > 999) {
            // Chunks share the caller's list objects, so results flow back without copying.
            LongSparseArray<ArrayList<MessageEntityMention>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityMention>>(999);
            int _containerIndex = 0;
            int _mapIndex;
            final int _limit = mentionCollection.size();
            for (_mapIndex = 0; _mapIndex < _limit; _mapIndex++) {
            _tmpInnerMap.put(mentionCollection.keyAt(_mapIndex), mentionCollection.valueAt(_mapIndex));
            _containerIndex++;
            if (_containerIndex == 999) {
              loadMentions(_tmpInnerMap);
              _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityMention>>(999);
              _containerIndex = 0;
            }
            }
            if (_containerIndex > 0) {
              loadMentions(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the seven mention columns; the message id column doubles as the grouping key and
        // as the mention's own messageId.
        _stringBuilder.append("SELECT `message_entity_mention_message_id`,`message_entity_mention_last_update_datetime`,`message_entity_mention_range_start`,`message_entity_mention_range_end`,`message_entity_mention_user_id`,`message_entity_mention_user_remote_id`,`message_entity_mention_user_pretty_name` FROM `message_entity_mention` WHERE `message_entity_mention_message_id` IN (");
        final int _inputSize = mentionCollection.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount =  0 +  _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < mentionCollection.size(); i++) {
            long _item;
            _item = mentionCollection.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without the key column no row can be matched to a list, so the method returns and
            // the cursor is closed in finally.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_message_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfMessageEntityMentionMessageId = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_message_id");
            final int _cursorIndexOfMessageEntityMentionLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_last_update_datetime");
            final int _cursorIndexOfMessageEntityMentionRangeStart = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_range_start");
            final int _cursorIndexOfMessageEntityMentionRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_range_end");
            final int _cursorIndexOfMessageEntityMentionUserId = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_user_id");
            final int _cursorIndexOfMessageEntityMentionUserRemoteId = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_user_remote_id");
            final int _cursorIndexOfMessageEntityMentionUserPrettyName = CursorUtil.getColumnIndex(_cursor, "message_entity_mention_user_pretty_name");
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<MessageEntityMention> _tmpRelation = mentionCollection.get(_tmpKey);
                if (_tmpRelation != null) {
                    final MessageEntityMention _item_1;
                    final long _tmpMessageId;
                    if (_cursorIndexOfMessageEntityMentionMessageId == -1) {
                        _tmpMessageId = 0;
                    } else {
                        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageEntityMentionMessageId);
                    }
                    final OffsetDateTime _tmpLastUpdateDatetime;
                    if (_cursorIndexOfMessageEntityMentionLastUpdateDatetime == -1) {
                        _tmpLastUpdateDatetime = null;
                    } else {
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfMessageEntityMentionLastUpdateDatetime);
                        _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                    }
                    final MessageEntityRange _tmpRange;
                    // The range exists when either endpoint column is present and non-null;
                    // otherwise the mention gets a null range, just as a null range was written as
                    // two NULLs.
                    if (((_cursorIndexOfMessageEntityMentionRangeStart != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityMentionRangeStart)) || (_cursorIndexOfMessageEntityMentionRangeEnd != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityMentionRangeEnd)))) {
                        final int _tmpStart;
                        if (_cursorIndexOfMessageEntityMentionRangeStart == -1) {
                            _tmpStart = 0;
                        } else {
                            _tmpStart = _cursor.getInt(_cursorIndexOfMessageEntityMentionRangeStart);
                        }
                        final int _tmpEnd;
                        if (_cursorIndexOfMessageEntityMentionRangeEnd == -1) {
                            _tmpEnd = 0;
                        } else {
                            _tmpEnd = _cursor.getInt(_cursorIndexOfMessageEntityMentionRangeEnd);
                        }
                        _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
                    }  else  {
                        _tmpRange = null;
                    }
                    final UserEmbedded _tmpUser;
                    // The embedded user is rebuilt when any of its three columns holds data. A row
                    // with only a pretty name gives a UserEmbedded with id 0 and a null remote id;
                    // three NULLs give a null user.
                    if (((_cursorIndexOfMessageEntityMentionUserId != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityMentionUserId)) || (_cursorIndexOfMessageEntityMentionUserRemoteId != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityMentionUserRemoteId)) || (_cursorIndexOfMessageEntityMentionUserPrettyName != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityMentionUserPrettyName)))) {
                        final long _tmpId;
                        if (_cursorIndexOfMessageEntityMentionUserId == -1) {
                            _tmpId = 0;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfMessageEntityMentionUserId);
                        }
                        final String _tmpRemoteId;
                        if (_cursorIndexOfMessageEntityMentionUserRemoteId == -1) {
                            _tmpRemoteId = null;
                        } else {
                            _tmpRemoteId = _cursor.getString(_cursorIndexOfMessageEntityMentionUserRemoteId);
                        }
                        final String _tmpPrettyName;
                        if (_cursorIndexOfMessageEntityMentionUserPrettyName == -1) {
                            _tmpPrettyName = null;
                        } else {
                            _tmpPrettyName = _cursor.getString(_cursorIndexOfMessageEntityMentionUserPrettyName);
                        }
                        _tmpUser = new UserEmbedded(_tmpId,_tmpRemoteId,_tmpPrettyName);
                    }  else  {
                        _tmpUser = null;
                    }
                    // The constructor order is message id, last update, range, user; it has to
                    // match MessageEntityMention's parameters.
                    _item_1 = new MessageEntityMention(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpUser);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills caller-supplied tag lists keyed by message id, with the same empty check, 999-key
     * chunking into shared lists and skip-unknown-key rule as the other loaders. Each row yields
     * one MessageEntityTag with its text and an optional range.
     */
    public final void loadTags(LongSparseArray<ArrayList<MessageEntityTag>> tagCollection) {
        if (tagCollection.isEmpty()) {
            return;
        }
        // Larger key sets are processed in chunks of 999
        if (tagCollection.size() > 999) {
            // Sub-maps hold the same list objects as tagCollection, so recursive loads fill the
            // caller's lists directly.
            LongSparseArray<ArrayList<MessageEntityTag>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityTag>>(999);
            int _containerIndex = 0;
            int _mapIndex;
            final int _limit = tagCollection.size();
            for (_mapIndex = 0; _mapIndex < _limit; _mapIndex++) {
            _tmpInnerMap.put(tagCollection.keyAt(_mapIndex), tagCollection.valueAt(_mapIndex));
            _containerIndex++;
            if (_containerIndex == 999) {
              loadTags(_tmpInnerMap);
              _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityTag>>(999);
              _containerIndex = 0;
            }
            }
            if (_containerIndex > 0) {
              loadTags(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Column order here is message id, last update, text, range start, range end, matching the
        // insert adapter for tags.
        _stringBuilder.append("SELECT `message_entity_tag_message_id`,`message_entity_tag_last_update_datetime`,`message_entity_tag_text`,`message_entity_tag_range_start`,`message_entity_tag_range_end` FROM `message_entity_tag` WHERE `message_entity_tag_message_id` IN (");
        final int _inputSize = tagCollection.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount =  0 +  _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < tagCollection.size(); i++) {
            long _item;
            _item = tagCollection.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Grouping depends on the message id column; if it is missing the method returns and
            // finally closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_message_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfMessageEntityTagMessageId = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_message_id");
            final int _cursorIndexOfMessageEntityTagLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_last_update_datetime");
            final int _cursorIndexOfMessageEntityTagText = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_text");
            final int _cursorIndexOfMessageEntityTagRangeStart = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_range_start");
            final int _cursorIndexOfMessageEntityTagRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_entity_tag_range_end");
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<MessageEntityTag> _tmpRelation = tagCollection.get(_tmpKey);
                if (_tmpRelation != null) {
                    final MessageEntityTag _item_1;
                    final long _tmpMessageId;
                    if (_cursorIndexOfMessageEntityTagMessageId == -1) {
                        _tmpMessageId = 0;
                    } else {
                        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageEntityTagMessageId);
                    }
                    final OffsetDateTime _tmpLastUpdateDatetime;
                    if (_cursorIndexOfMessageEntityTagLastUpdateDatetime == -1) {
                        _tmpLastUpdateDatetime = null;
                    } else {
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfMessageEntityTagLastUpdateDatetime);
                        _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                    }
                    final String _tmpText;
                    if (_cursorIndexOfMessageEntityTagText == -1) {
                        _tmpText = null;
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfMessageEntityTagText);
                    }
                    final MessageEntityRange _tmpRange;
                    // A range is built when at least one endpoint is non-null; both NULL, as
                    // written for a null range, gives a null range back.
                    if (((_cursorIndexOfMessageEntityTagRangeStart != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityTagRangeStart)) || (_cursorIndexOfMessageEntityTagRangeEnd != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityTagRangeEnd)))) {
                        final int _tmpStart;
                        if (_cursorIndexOfMessageEntityTagRangeStart == -1) {
                            _tmpStart = 0;
                        } else {
                            _tmpStart = _cursor.getInt(_cursorIndexOfMessageEntityTagRangeStart);
                        }
                        final int _tmpEnd;
                        if (_cursorIndexOfMessageEntityTagRangeEnd == -1) {
                            _tmpEnd = 0;
                        } else {
                            _tmpEnd = _cursor.getInt(_cursorIndexOfMessageEntityTagRangeEnd);
                        }
                        _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
                    }  else  {
                        _tmpRange = null;
                    }
                    // The constructor takes the range before the text, the reverse of the column
                    // order, so this argument order must follow MessageEntityTag's signature, not
                    // the SELECT list.
                    _item_1 = new MessageEntityTag(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpText);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills caller-supplied URL lists keyed by message id, following the same pattern as loadTags:
     * empty maps return, larger maps are processed 999 keys at a time through lists shared with
     * the caller, and unknown keys are skipped.
     */
    public final void loadUrls(LongSparseArray<ArrayList<MessageEntityUrl>> urlCollection) {
        if (urlCollection.isEmpty()) {
            return;
        }
        // Larger key sets are processed in chunks of 999
        if (urlCollection.size() > 999) {
            // Each chunk reuses the caller's list objects, so appends made during recursion are
            // visible in urlCollection.
            LongSparseArray<ArrayList<MessageEntityUrl>> _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityUrl>>(999);
            int _containerIndex = 0;
            int _mapIndex;
            final int _limit = urlCollection.size();
            for (_mapIndex = 0; _mapIndex < _limit; _mapIndex++) {
            _tmpInnerMap.put(urlCollection.keyAt(_mapIndex), urlCollection.valueAt(_mapIndex));
            _containerIndex++;
            if (_containerIndex == 999) {
              loadUrls(_tmpInnerMap);
              _tmpInnerMap = new LongSparseArray<ArrayList<MessageEntityUrl>>(999);
              _containerIndex = 0;
            }
            }
            if (_containerIndex > 0) {
              loadUrls(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects URL rows for the batch of message ids, in the same column order the URL insert
        // adapter writes.
        _stringBuilder.append("SELECT `message_entity_url_message_id`,`message_entity_url_last_update_datetime`,`message_entity_url_text`,`message_entity_url_range_start`,`message_entity_url_range_end` FROM `message_entity_url` WHERE `message_entity_url_message_id` IN (");
        final int _inputSize = urlCollection.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount =  0 +  _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < urlCollection.size(); i++) {
            long _item;
            _item = urlCollection.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without the message id column the rows cannot be grouped, so the method returns and
            // the cursor is still closed.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_entity_url_message_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfMessageEntityUrlMessageId = CursorUtil.getColumnIndex(_cursor, "message_entity_url_message_id");
            final int _cursorIndexOfMessageEntityUrlLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "message_entity_url_last_update_datetime");
            final int _cursorIndexOfMessageEntityUrlText = CursorUtil.getColumnIndex(_cursor, "message_entity_url_text");
            final int _cursorIndexOfMessageEntityUrlRangeStart = CursorUtil.getColumnIndex(_cursor, "message_entity_url_range_start");
            final int _cursorIndexOfMessageEntityUrlRangeEnd = CursorUtil.getColumnIndex(_cursor, "message_entity_url_range_end");
            while(_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<MessageEntityUrl> _tmpRelation = urlCollection.get(_tmpKey);
                if (_tmpRelation != null) {
                    final MessageEntityUrl _item_1;
                    final long _tmpMessageId;
                    if (_cursorIndexOfMessageEntityUrlMessageId == -1) {
                        _tmpMessageId = 0;
                    } else {
                        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageEntityUrlMessageId);
                    }
                    final OffsetDateTime _tmpLastUpdateDatetime;
                    if (_cursorIndexOfMessageEntityUrlLastUpdateDatetime == -1) {
                        _tmpLastUpdateDatetime = null;
                    } else {
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfMessageEntityUrlLastUpdateDatetime);
                        _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                    }
                    final String _tmpText;
                    if (_cursorIndexOfMessageEntityUrlText == -1) {
                        _tmpText = null;
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfMessageEntityUrlText);
                    }
                    final MessageEntityRange _tmpRange;
                    // The range is null only when both endpoint columns are NULL or absent,
                    // mirroring how a null range is written.
                    if (((_cursorIndexOfMessageEntityUrlRangeStart != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityUrlRangeStart)) || (_cursorIndexOfMessageEntityUrlRangeEnd != -1 && !_cursor.isNull(_cursorIndexOfMessageEntityUrlRangeEnd)))) {
                        final int _tmpStart;
                        if (_cursorIndexOfMessageEntityUrlRangeStart == -1) {
                            _tmpStart = 0;
                        } else {
                            _tmpStart = _cursor.getInt(_cursorIndexOfMessageEntityUrlRangeStart);
                        }
                        final int _tmpEnd;
                        if (_cursorIndexOfMessageEntityUrlRangeEnd == -1) {
                            _tmpEnd = 0;
                        } else {
                            _tmpEnd = _cursor.getInt(_cursorIndexOfMessageEntityUrlRangeEnd);
                        }
                        _tmpRange = new MessageEntityRange(_tmpStart,_tmpEnd);
                    }  else  {
                        _tmpRange = null;
                    }
                    // As with tags, the range comes before the text in the constructor even though
                    // the text is selected first.
                    _item_1 = new MessageEntityUrl(_tmpMessageId,_tmpLastUpdateDatetime,_tmpRange,_tmpText);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns every row of the message_and_all_detail view for one conversation as a
     * MessageAndAllDetail with its message, body, sender user, state and five child lists. It
     * reads the view cursor twice: once to register each message id, then, after the five loaders
     * have filled the lists, again to build the results. Everything runs in one transaction so the
     * view and the child tables are read consistently.
     */
    @Override
    public Object getMessageAndAllDetails(final long conversationId,
            Continuation<? super List<MessageAndAllDetail>> p1) {
        // The conversation id is the only bound parameter.
        final String _sql = "SELECT * FROM message_and_all_detail WHERE message_conversation_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, conversationId);
        // Passing true tells CoroutinesRoom to run on Room's transaction executor, which matches
        // the explicit transaction opened inside call().
        return CoroutinesRoom.execute(__db, true, new Callable<List<MessageAndAllDetail>>() {
            @Override
            public List<MessageAndAllDetail> call() throws Exception {
                // The view scan and the five loader queries are separate statements. Holding one
                // transaction across them keeps a concurrent write from landing in between, which
                // could otherwise leave a message with children added or removed after the view
                // was read.
                __db.beginTransaction();
                try {
                    // The statement was acquired and bound before the callable ran; the callable
                    // owns it from here on and releases it in the inner finally.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // getColumnIndexOrThrow makes a missing view column fail with an
                        // exception, unlike the loaders, which fall back to 0 or null; every index
                        // below is therefore a valid column.
                        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                        final int _cursorIndexOfMessageRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_remote_id");
                        final int _cursorIndexOfMessageLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_last_update_datetime");
                        final int _cursorIndexOfMessageConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_conversation_id");
                        final int _cursorIndexOfMessageIngestionDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_ingestion_datetime");
                        final int _cursorIndexOfMessageSocialType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_social_type");
                        final int _cursorIndexOfMessageMaestroType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_maestro_type");
                        final int _cursorIndexOfMessageIsSuppressed = CursorUtil.getColumnIndexOrThrow(_cursor, "message_is_suppressed");
                        final int _cursorIndexOfMessageRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_value");
                        final int _cursorIndexOfMessageRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_error_message");
                        final int _cursorIndexOfMessageRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_error_code");
                        final int _cursorIndexOfMessageSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_id");
                        final int _cursorIndexOfMessageSenderRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_remote_id");
                        final int _cursorIndexOfMessageSenderPrettyName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_pretty_name");
                        final int _cursorIndexOfMessageBodyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_message_id");
                        final int _cursorIndexOfMessageBodyLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_last_update_datetime");
                        final int _cursorIndexOfMessageBodyEncryptedBody = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_encrypted_body");
                        final int _cursorIndexOfMessageBodyRoomWrapperBodyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_room_wrapper_body_value");
                        final int _cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_room_wrapper_body_error_message");
                        final int _cursorIndexOfMessageBodyRoomWrapperBodyErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_body_room_wrapper_body_error_code");
                        // Message state columns come from the view; there is no adapter for them
                        // in this class, and they are only read here.
                        final int _cursorIndexOfMessageStateMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_state_message_id");
                        final int _cursorIndexOfMessageStateLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_state_last_update_datetime");
                        final int _cursorIndexOfMessageStateRoomWrapperStateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_value");
                        final int _cursorIndexOfMessageStateRoomWrapperStateErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_error_message");
                        final int _cursorIndexOfMessageStateRoomWrapperStateErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_state_error_code");
                        // These columns describe the full User row for the sender, separate from
                        // the three embedded sender columns on the message itself; both are
                        // mapped, into different fields of the result.
                        final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                        final int _cursorIndexOfSenderRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_remote_id");
                        final int _cursorIndexOfSenderLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_update_datetime");
                        final int _cursorIndexOfSenderFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_first_name");
                        final int _cursorIndexOfSenderLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_name");
                        final int _cursorIndexOfSenderPrettyName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_pretty_name");
                        final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
                        final int _cursorIndexOfSenderCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_company_name");
                        final int _cursorIndexOfSenderDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_department_name");
                        final int _cursorIndexOfSenderLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "user_location");
                        final int _cursorIndexOfSenderTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "user_title");
                        final int _cursorIndexOfSenderMobilePhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_mobile_phone_number");
                        final int _cursorIndexOfSenderWorkPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "user_work_phone_number");
                        final int _cursorIndexOfSenderIsCrossPod = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_cross_pod");
                        final int _cursorIndexOfSenderAvatarDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar_default_url");
                        final int _cursorIndexOfSenderAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar_thumbnail_url");
                        // One map per relation, each keyed by message id. The first pass puts an
                        // empty list under every id, and the loaders fill those lists in place.
                        final LongSparseArray<ArrayList<MessageAttachment>> _collectionAttachments = new LongSparseArray<ArrayList<MessageAttachment>>();
                        final LongSparseArray<ArrayList<MessageCustomEntity>> _collectionCustomEntities = new LongSparseArray<ArrayList<MessageCustomEntity>>();
                        final LongSparseArray<ArrayList<MessageEntityMention>> _collectionMentions = new LongSparseArray<ArrayList<MessageEntityMention>>();
                        final LongSparseArray<ArrayList<MessageEntityTag>> _collectionTags = new LongSparseArray<ArrayList<MessageEntityTag>>();
                        final LongSparseArray<ArrayList<MessageEntityUrl>> _collectionUrls = new LongSparseArray<ArrayList<MessageEntityUrl>>();
                        // First pass: register each row's message id in all five maps. If several
                        // view rows share a message id, the second and later rows find the
                        // existing list and leave it alone, so they all end up sharing one set of
                        // lists.
                        while (_cursor.moveToNext()) {
                            // A NULL message id reads as 0 on Android's cursor, so such rows
                            // register under key 0.
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfMessageId);
                            ArrayList<MessageAttachment> _tmpAttachmentsCollection =
                             _collectionAttachments.get(_tmpKey);
                            if (_tmpAttachmentsCollection == null) {
                                _tmpAttachmentsCollection = new ArrayList<MessageAttachment>();
                                _collectionAttachments.put(_tmpKey, _tmpAttachmentsCollection);
                            }
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMessageId);
                            ArrayList<MessageCustomEntity> _tmpCustomEntitiesCollection =
                             _collectionCustomEntities.get(_tmpKey_1);
                            if (_tmpCustomEntitiesCollection == null) {
                                _tmpCustomEntitiesCollection = new ArrayList<MessageCustomEntity>();
                                _collectionCustomEntities.put(_tmpKey_1, _tmpCustomEntitiesCollection);
                            }
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMessageId);
                            ArrayList<MessageEntityMention> _tmpMentionsCollection =
                             _collectionMentions.get(_tmpKey_2);
                            if (_tmpMentionsCollection == null) {
                                _tmpMentionsCollection = new ArrayList<MessageEntityMention>();
                                _collectionMentions.put(_tmpKey_2, _tmpMentionsCollection);
                            }
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMessageId);
                            ArrayList<MessageEntityTag> _tmpTagsCollection =
                             _collectionTags.get(_tmpKey_3);
                            if (_tmpTagsCollection == null) {
                                _tmpTagsCollection = new ArrayList<MessageEntityTag>();
                                _collectionTags.put(_tmpKey_3, _tmpTagsCollection);
                            }
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfMessageId);
                            ArrayList<MessageEntityUrl> _tmpUrlsCollection =
                             _collectionUrls.get(_tmpKey_4);
                            if (_tmpUrlsCollection == null) {
                                _tmpUrlsCollection = new ArrayList<MessageEntityUrl>();
                                _collectionUrls.put(_tmpKey_4, _tmpUrlsCollection);
                            }
                        }
                         // The first pass left the cursor past the last row. Moving to -1 rewinds
                         // it so the second loop's moveToNext starts again at row 0; without this
                         // the second pass would see no rows and the result would be empty.
                         _cursor.moveToPosition(-1);
                         // The five loaders run here, after every id has been registered and
                         // before any result is built. They fill the shared lists in place, and
                         // the second pass then hands those same list objects to each
                         // MessageAndAllDetail.
                         loadAttachments(_collectionAttachments);
                         loadCustomEntities(_collectionCustomEntities);
                         loadMentions(_collectionMentions);
                         loadTags(_collectionTags);
                         loadUrls(_collectionUrls);
                        // The list is sized to the row count, since the second pass adds exactly
                        // one result per view row.
                        final List<MessageAndAllDetail> _result = new ArrayList<MessageAndAllDetail>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final Message _tmpMessage;
                            // The Message is null only when all fourteen message columns are NULL;
                            // as long as any one of them holds data, a Message is built, and NULL
                            // fields read as 0 or null.
                            if (((_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfMessageRemoteId) && _cursor.isNull(_cursorIndexOfMessageLastUpdateDatetime) && _cursor.isNull(_cursorIndexOfMessageConversationId) && _cursor.isNull(_cursorIndexOfMessageIngestionDatetime) && _cursor.isNull(_cursorIndexOfMessageSocialType)) && (_cursor.isNull(_cursorIndexOfMessageMaestroType) && _cursor.isNull(_cursorIndexOfMessageIsSuppressed) && _cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorCode) && _cursor.isNull(_cursorIndexOfMessageSenderId)) && (_cursor.isNull(_cursorIndexOfMessageSenderRemoteId) && _cursor.isNull(_cursorIndexOfMessageSenderPrettyName)))) {
                                _tmpMessage = null;
                            }  else {
                                // Past the all-null check, fields are read directly. getString
                                // returns null for NULL, and getLong or getInt return 0 on
                                // Android's cursor, so a NULL conversation id becomes 0.
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfMessageId);
                                final String _tmpRemoteId;
                                _tmpRemoteId = _cursor.getString(_cursorIndexOfMessageRemoteId);
                                final OffsetDateTime _tmpLastUpdateDatetime;
                                final String _tmp;
                                _tmp = _cursor.getString(_cursorIndexOfMessageLastUpdateDatetime);
                                _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                                final long _tmpConversationId;
                                _tmpConversationId = _cursor.getLong(_cursorIndexOfMessageConversationId);
                                final OffsetDateTime _tmpIngestionDatetime;
                                final String _tmp_1;
                                _tmp_1 = _cursor.getString(_cursorIndexOfMessageIngestionDatetime);
                                _tmpIngestionDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp_1);
                                final Message.SocialType _tmpSocialType;
                                final String _tmp_2;
                                _tmp_2 = _cursor.getString(_cursorIndexOfMessageSocialType);
                                _tmpSocialType = __socialTypeConverter.toMessageSocialType(_tmp_2);
                                final Message.MaestroType _tmpMaestroType;
                                final String _tmp_3;
                                _tmp_3 = _cursor.getString(_cursorIndexOfMessageMaestroType);
                                _tmpMaestroType = __maestroTypeConverter.toMessageMaestroType(_tmp_3);
                                final boolean _tmpIsSuppressed;
                                final int _tmp_4;
                                _tmp_4 = _cursor.getInt(_cursorIndexOfMessageIsSuppressed);
                                // Stored 1 or 0 becomes a boolean; any non-zero value counts as
                                // suppressed.
                                _tmpIsSuppressed = _tmp_4 != 0;
                                final Message.RoomWrapperMessageType _tmpRoomWrapperType;
                                // Same rule as every other embedded wrapper: null only when its
                                // value, error message and error code columns are all NULL.
                                if (((_cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorCode)))) {
                                    _tmpRoomWrapperType = null;
                                }  else  {
                                    final Message.Type _tmpValue;
                                    final String _tmp_5;
                                    _tmp_5 = _cursor.getString(_cursorIndexOfMessageRoomWrapperTypeValue);
                                    _tmpValue = __messageTypeConverter.toMessageType(_tmp_5);
                                    final com.torrotra.modules.domain.Error _tmpError;
                                    // The nested Error needs its message or code to be non-null;
                                    // with only a type value stored, the wrapper is built with a
                                    // null Error.
                                    if (((_cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfMessageRoomWrapperTypeErrorCode)))) {
                                        _tmpError = null;
                                    }  else  {
                                        final String _tmpMessage_1;
                                        _tmpMessage_1 = _cursor.getString(_cursorIndexOfMessageRoomWrapperTypeErrorMessage);
                                        final ErrorCode _tmpCode;
                                        final String _tmp_6;
                                        _tmp_6 = _cursor.getString(_cursorIndexOfMessageRoomWrapperTypeErrorCode);
                                        _tmpCode = __errorCodeConverter.toErrorCode(_tmp_6);
                                        _tmpError = new com.torrotra.modules.domain.Error(_tmpMessage_1,_tmpCode);
                                    }
                                    _tmpRoomWrapperType = new Message.RoomWrapperMessageType(_tmpValue,_tmpError);
                                }
                                final UserEmbedded _tmpSender;
                                // The embedded sender is null only when its three columns are all
                                // NULL; this is the message's own copy of the sender, distinct
                                // from the full User mapped below.
                                if (((_cursor.isNull(_cursorIndexOfMessageSenderId) && _cursor.isNull(_cursorIndexOfMessageSenderRemoteId) && _cursor.isNull(_cursorIndexOfMessageSenderPrettyName)))) {
                                    _tmpSender = null;
                                }  else  {
                                    final long _tmpId_1;
                                    _tmpId_1 = _cursor.getLong(_cursorIndexOfMessageSenderId);
                                    final String _tmpRemoteId_1;
                                    _tmpRemoteId_1 = _cursor.getString(_cursorIndexOfMessageSenderRemoteId);
                                    final String _tmpPrettyName;
                                    _tmpPrettyName = _cursor.getString(_cursorIndexOfMessageSenderPrettyName);
                                    _tmpSender = new UserEmbedded(_tmpId_1,_tmpRemoteId_1,_tmpPrettyName);
                                }
                                _tmpMessage = new Message(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpConversationId,_tmpIngestionDatetime,_tmpSender,_tmpRoomWrapperType,_tmpSocialType,_tmpMaestroType,_tmpIsSuppressed);
                            }
                            // The body is null when all six body columns are NULL, so a message
                            // with no body row yields a MessageAndAllDetail whose body is null
                            // while the other parts are still filled in.
                            final MessageBody _tmpBody;
                            if ((_cursor.isNull(_cursorIndexOfMessageBodyMessageId) && _cursor.isNull(_cursorIndexOfMessageBodyLastUpdateDatetime) && _cursor.isNull(_cursorIndexOfMessageBodyEncryptedBody) && _cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyValue) && _cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) && _cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode))) {
                                _tmpBody = null;
                            }  else  {
                                final long _tmpMessageId;
                                _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageBodyMessageId);
                                final OffsetDateTime _tmpLastUpdateDatetime_1;
                                final String _tmp_7;
                                _tmp_7 = _cursor.getString(_cursorIndexOfMessageBodyLastUpdateDatetime);
                                _tmpLastUpdateDatetime_1 = __offsetDateTimeConverter.toOffsetDateTime(_tmp_7);
                                final String _tmpEncryptedBody;
                                _tmpEncryptedBody = _cursor.getString(_cursorIndexOfMessageBodyEncryptedBody);
                                final RoomWrapperString _tmpRoomWrapperBody;
                                // The body wrapper follows the same three-column null rule as the
                                // message type wrapper, and its value is a plain string with no
                                // converter.
                                if (((_cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyValue) && _cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) && _cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)))) {
                                    _tmpRoomWrapperBody = null;
                                }  else  {
                                    final String _tmpValue_1;
                                    _tmpValue_1 = _cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyValue);
                                    final com.torrotra.modules.domain.Error _tmpError_1;
                                    if (((_cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage) && _cursor.isNull(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode)))) {
                                        _tmpError_1 = null;
                                    }  else  {
                                        final String _tmpMessage_2;
                                        _tmpMessage_2 = _cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyErrorMessage);
                                        final ErrorCode _tmpCode_1;
                                        final String _tmp_8;
                                        _tmp_8 = _cursor.getString(_cursorIndexOfMessageBodyRoomWrapperBodyErrorCode);
                                        _tmpCode_1 = __errorCodeConverter.toErrorCode(_tmp_8);
                                        _tmpError_1 = new com.torrotra.modules.domain.Error(_tmpMessage_2,_tmpCode_1);
                                    }
                                    _tmpRoomWrapperBody = new RoomWrapperString(_tmpValue_1,_tmpError_1);
                                }
                                _tmpBody = new MessageBody(_tmpMessageId,_tmpLastUpdateDatetime_1,_tmpEncryptedBody,_tmpRoomWrapperBody);
                            }
                            final MessageState _tmpState;
                            // The state is null only when its five columns are all NULL; otherwise
                            // it is built, and the state wrapper is decoded through the state
                            // converter.
                            if ((_cursor.isNull(_cursorIndexOfMessageStateMessageId) && _cursor.isNull(_cursorIndexOfMessageStateLastUpdateDatetime) && _cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateValue) && _cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateErrorMessage) && _cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateErrorCode))) {
                                _tmpState = null;
                            }  else  {
                                final long _tmpMessageId_1;
                                _tmpMessageId_1 = _cursor.getLong(_cursorIndexOfMessageStateMessageId);
                                final OffsetDateTime _tmpLastUpdateDatetime_2;
                                final String _tmp_9;
                                _tmp_9 = _cursor.getString(_cursorIndexOfMessageStateLastUpdateDatetime);
                                _tmpLastUpdateDatetime_2 = __offsetDateTimeConverter.toOffsetDateTime(_tmp_9);
                                final MessageState.RoomWrapperMessageState _tmpRoomWrapperState;
                                // The state wrapper is rebuilt when its value or either error
                                // column holds data, the same rule as the other wrappers.
                                if (((_cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateValue) && _cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateErrorMessage) && _cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateErrorCode)))) {
                                    _tmpRoomWrapperState = null;
                                }  else  {
                                    final MessageState.State _tmpValue_2;
                                    final String _tmp_10;
                                    _tmp_10 = _cursor.getString(_cursorIndexOfMessageStateRoomWrapperStateValue);
                                    _tmpValue_2 = __stateConverter.toMessageState(_tmp_10);
                                    final com.torrotra.modules.domain.Error _tmpError_2;
                                    if (((_cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateErrorMessage) && _cursor.isNull(_cursorIndexOfMessageStateRoomWrapperStateErrorCode)))) {
                                        _tmpError_2 = null;
                                    }  else  {
                                        final String _tmpMessage_3;
                                        _tmpMessage_3 = _cursor.getString(_cursorIndexOfMessageStateRoomWrapperStateErrorMessage);
                                        final ErrorCode _tmpCode_2;
                                        final String _tmp_11;
                                        _tmp_11 = _cursor.getString(_cursorIndexOfMessageStateRoomWrapperStateErrorCode);
                                        _tmpCode_2 = __errorCodeConverter.toErrorCode(_tmp_11);
                                        _tmpError_2 = new com.torrotra.modules.domain.Error(_tmpMessage_3,_tmpCode_2);
                                    }
                                    _tmpRoomWrapperState = new MessageState.RoomWrapperMessageState(_tmpValue_2,_tmpError_2);
                                }
                                _tmpState = new MessageState(_tmpMessageId_1,_tmpLastUpdateDatetime_2,_tmpRoomWrapperState);
                            }
                            final User _tmpSenderUser;
                            // The sender User is null only when all sixteen user columns are NULL;
                            // the check is split into two groups, but both must hold.
                            if ((_cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfSenderRemoteId) && _cursor.isNull(_cursorIndexOfSenderLastUpdateDatetime) && _cursor.isNull(_cursorIndexOfSenderFirstName) && _cursor.isNull(_cursorIndexOfSenderLastName) && _cursor.isNull(_cursorIndexOfSenderPrettyName)) && (_cursor.isNull(_cursorIndexOfSenderEmail) && _cursor.isNull(_cursorIndexOfSenderCompanyName) && _cursor.isNull(_cursorIndexOfSenderDepartmentName) && _cursor.isNull(_cursorIndexOfSenderLocation) && _cursor.isNull(_cursorIndexOfSenderTitle) && _cursor.isNull(_cursorIndexOfSenderMobilePhoneNumber) && _cursor.isNull(_cursorIndexOfSenderWorkPhoneNumber) && _cursor.isNull(_cursorIndexOfSenderIsCrossPod) && _cursor.isNull(_cursorIndexOfSenderAvatarDefault) && _cursor.isNull(_cursorIndexOfSenderAvatarThumbnail))) {
                                _tmpSenderUser = null;
                            }  else  {
                                final long _tmpId_2;
                                _tmpId_2 = _cursor.getLong(_cursorIndexOfSenderId);
                                final String _tmpRemoteId_2;
                                _tmpRemoteId_2 = _cursor.getString(_cursorIndexOfSenderRemoteId);
                                final OffsetDateTime _tmpLastUpdateDatetime_3;
                                final String _tmp_12;
                                _tmp_12 = _cursor.getString(_cursorIndexOfSenderLastUpdateDatetime);
                                _tmpLastUpdateDatetime_3 = __offsetDateTimeConverter.toOffsetDateTime(_tmp_12);
                                final String _tmpFirstName;
                                _tmpFirstName = _cursor.getString(_cursorIndexOfSenderFirstName);
                                final String _tmpLastName;
                                _tmpLastName = _cursor.getString(_cursorIndexOfSenderLastName);
                                final String _tmpPrettyName_1;
                                _tmpPrettyName_1 = _cursor.getString(_cursorIndexOfSenderPrettyName);
                                final String _tmpEmail;
                                _tmpEmail = _cursor.getString(_cursorIndexOfSenderEmail);
                                final String _tmpCompanyName;
                                _tmpCompanyName = _cursor.getString(_cursorIndexOfSenderCompanyName);
                                final String _tmpDepartmentName;
                                _tmpDepartmentName = _cursor.getString(_cursorIndexOfSenderDepartmentName);
                                final String _tmpLocation;
                                _tmpLocation = _cursor.getString(_cursorIndexOfSenderLocation);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.getString(_cursorIndexOfSenderTitle);
                                final String _tmpMobilePhoneNumber;
                                _tmpMobilePhoneNumber = _cursor.getString(_cursorIndexOfSenderMobilePhoneNumber);
                                final String _tmpWorkPhoneNumber;
                                _tmpWorkPhoneNumber = _cursor.getString(_cursorIndexOfSenderWorkPhoneNumber);
                                final boolean _tmpIsCrossPod;
                                final int _tmp_13;
                                _tmp_13 = _cursor.getInt(_cursorIndexOfSenderIsCrossPod);
                                // The cross-pod flag is stored as an integer, and any non-zero
                                // value reads as true.
                                _tmpIsCrossPod = _tmp_13 != 0;
                                final User.Avatar _tmpAvatar;
                                // The avatar is null only when both URL columns are NULL; one URL
                                // alone still yields an Avatar with the other field null.
                                if (((_cursor.isNull(_cursorIndexOfSenderAvatarDefault) && _cursor.isNull(_cursorIndexOfSenderAvatarThumbnail)))) {
                                    _tmpAvatar = null;
                                }  else  {
                                    final String _tmpDefaultUrl;
                                    _tmpDefaultUrl = _cursor.getString(_cursorIndexOfSenderAvatarDefault);
                                    final String _tmpThumbnailUrl;
                                    _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfSenderAvatarThumbnail);
                                    _tmpAvatar = new User.Avatar(_tmpDefaultUrl,_tmpThumbnailUrl);
                                }
                                // The User constructor takes the avatar between pretty name and
                                // email, which is not the order the columns were read in; the
                                // arguments follow the constructor's signature.
                                _tmpSenderUser = new User(_tmpId_2,_tmpRemoteId_2,_tmpLastUpdateDatetime_3,_tmpFirstName,_tmpLastName,_tmpPrettyName_1,_tmpAvatar,_tmpEmail,_tmpCompanyName,_tmpDepartmentName,_tmpLocation,_tmpTitle,_tmpMobilePhoneNumber,_tmpWorkPhoneNumber,_tmpIsCrossPod);
                            }
                            // Looks up the lists the first pass created and the loaders filled.
                            // Because the same key always maps to the same list, rows sharing a
                            // message id get identical list objects. The new empty list is used
                            // only if a key is absent.
                            final ArrayList<MessageAttachment> _tmpAttachmentsCollection_1;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfMessageId);
                            final ArrayList<MessageAttachment> _tmp_14 = _collectionAttachments.get(_tmpKey_5);
                            if (_tmp_14 != null) {
                                _tmpAttachmentsCollection_1 = _tmp_14;
                            } else {
                                _tmpAttachmentsCollection_1 = new ArrayList<MessageAttachment>();
                            }
                            final ArrayList<MessageCustomEntity> _tmpCustomEntitiesCollection_1;
                            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfMessageId);
                            final ArrayList<MessageCustomEntity> _tmp_15 = _collectionCustomEntities.get(_tmpKey_6);
                            if (_tmp_15 != null) {
                                _tmpCustomEntitiesCollection_1 = _tmp_15;
                            } else {
                                _tmpCustomEntitiesCollection_1 = new ArrayList<MessageCustomEntity>();
                            }
                            final ArrayList<MessageEntityMention> _tmpMentionsCollection_1;
                            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfMessageId);
                            final ArrayList<MessageEntityMention> _tmp_16 = _collectionMentions.get(_tmpKey_7);
                            if (_tmp_16 != null) {
                                _tmpMentionsCollection_1 = _tmp_16;
                            } else {
                                _tmpMentionsCollection_1 = new ArrayList<MessageEntityMention>();
                            }
                            final ArrayList<MessageEntityTag> _tmpTagsCollection_1;
                            final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfMessageId);
                            final ArrayList<MessageEntityTag> _tmp_17 = _collectionTags.get(_tmpKey_8);
                            if (_tmp_17 != null) {
                                _tmpTagsCollection_1 = _tmp_17;
                            } else {
                                _tmpTagsCollection_1 = new ArrayList<MessageEntityTag>();
                            }
                            final ArrayList<MessageEntityUrl> _tmpUrlsCollection_1;
                            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfMessageId);
                            final ArrayList<MessageEntityUrl> _tmp_18 = _collectionUrls.get(_tmpKey_9);
                            if (_tmp_18 != null) {
                                _tmpUrlsCollection_1 = _tmp_18;
                            } else {
                                _tmpUrlsCollection_1 = new ArrayList<MessageEntityUrl>();
                            }
                            final MessageAndAllDetail _item_1;
                            // Arguments follow MessageAndAllDetail's constructor: message, body,
                            // sender user, state, then attachments, custom entities, mentions,
                            // tags and URLs.
                            _item_1 = new MessageAndAllDetail(_tmpMessage,_tmpBody,_tmpSenderUser,_tmpState,_tmpAttachmentsCollection_1,_tmpCustomEntitiesCollection_1,_tmpMentionsCollection_1,_tmpTagsCollection_1,_tmpUrlsCollection_1);
                            _result.add(_item_1);
                        }
                        // Marks the transaction successful before returning; the outer finally's
                        // endTransaction then commits. If anything above throws, this line is
                        // skipped and endTransaction rolls back instead.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed before the statement is released back to Room's
                        // pool, and neither may be used after this point.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    // Runs on every path, so the transaction opened at the start of call() never
                    // stays open, even when a loader or a converter throws.
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Returns the first message row whose remote id equals the argument, or null when none
     * matches. A null remote id is bound as SQL NULL, and since "= NULL" is never true in SQL, it
     * always produces null.
     */
    @Override
    public Object getMessageByRemoteId(final String remoteId, Continuation<? super Message> p1) {
        // LIMIT 1 means that if several rows share a remote id, only the first one SQLite returns
        // is mapped, and which one that is is not fixed by any ORDER BY.
        final String _sql = "SELECT * FROM message WHERE message_remote_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteId);
        }
        // false means no transaction is requested; this is a single read.
        return CoroutinesRoom.execute(__db, false, new Callable<Message>() {
            @Override
            public Message call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_remote_id");
                    final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_last_update_datetime");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_conversation_id");
                    final int _cursorIndexOfIngestionDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_ingestion_datetime");
                    final int _cursorIndexOfSocialType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_social_type");
                    final int _cursorIndexOfMaestroType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_maestro_type");
                    final int _cursorIndexOfIsSuppressed = CursorUtil.getColumnIndexOrThrow(_cursor, "message_is_suppressed");
                    final int _cursorIndexOfRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_value");
                    final int _cursorIndexOfRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_error_message");
                    final int _cursorIndexOfRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_error_code");
                    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_id");
                    final int _cursorIndexOfSenderRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_remote_id");
                    final int _cursorIndexOfSenderPrettyName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_pretty_name");
                    final Message _result;
                    // moveToFirst returns false on an empty result, which is how a missing message
                    // turns into null.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpRemoteId;
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        final OffsetDateTime _tmpLastUpdateDatetime;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
                        _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                        final long _tmpConversationId;
                        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
                        final OffsetDateTime _tmpIngestionDatetime;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfIngestionDatetime);
                        _tmpIngestionDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp_1);
                        final Message.SocialType _tmpSocialType;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfSocialType);
                        _tmpSocialType = __socialTypeConverter.toMessageSocialType(_tmp_2);
                        final Message.MaestroType _tmpMaestroType;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfMaestroType);
                        _tmpMaestroType = __maestroTypeConverter.toMessageMaestroType(_tmp_3);
                        final boolean _tmpIsSuppressed;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSuppressed);
                        _tmpIsSuppressed = _tmp_4 != 0;
                        final Message.RoomWrapperMessageType _tmpRoomWrapperType;
                        // The type wrapper is null only when its three columns are all NULL, the
                        // same rule the adapters rely on when they write a null wrapper as three
                        // NULLs.
                        if (((_cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)))) {
                            _tmpRoomWrapperType = null;
                        }  else  {
                            final Message.Type _tmpValue;
                            final String _tmp_5;
                            _tmp_5 = _cursor.getString(_cursorIndexOfRoomWrapperTypeValue);
                            _tmpValue = __messageTypeConverter.toMessageType(_tmp_5);
                            final com.torrotra.modules.domain.Error _tmpError;
                            if (((_cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)))) {
                                _tmpError = null;
                            }  else  {
                                final String _tmpMessage;
                                _tmpMessage = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorMessage);
                                final ErrorCode _tmpCode;
                                final String _tmp_6;
                                _tmp_6 = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorCode);
                                _tmpCode = __errorCodeConverter.toErrorCode(_tmp_6);
                                _tmpError = new com.torrotra.modules.domain.Error(_tmpMessage,_tmpCode);
                            }
                            _tmpRoomWrapperType = new Message.RoomWrapperMessageType(_tmpValue,_tmpError);
                        }
                        final UserEmbedded _tmpSender;
                        // The embedded sender is null only when all three sender columns are NULL.
                        if (((_cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfSenderRemoteId) && _cursor.isNull(_cursorIndexOfSenderPrettyName)))) {
                            _tmpSender = null;
                        }  else  {
                            final long _tmpId_1;
                            _tmpId_1 = _cursor.getLong(_cursorIndexOfSenderId);
                            final String _tmpRemoteId_1;
                            _tmpRemoteId_1 = _cursor.getString(_cursorIndexOfSenderRemoteId);
                            final String _tmpPrettyName;
                            _tmpPrettyName = _cursor.getString(_cursorIndexOfSenderPrettyName);
                            _tmpSender = new UserEmbedded(_tmpId_1,_tmpRemoteId_1,_tmpPrettyName);
                        }
                        _result = new Message(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpConversationId,_tmpIngestionDatetime,_tmpSender,_tmpRoomWrapperType,_tmpSocialType,_tmpMaestroType,_tmpIsSuppressed);
                    } else {
                        _result = null;
                    }
                    // The statement is released in finally after the cursor is closed, whether a
                    // Message or null is returned.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Returns the local message_id for a remote id, or null when no row matches. A null remote id
     * is bound as NULL, which never matches with "=" in SQL, so the result is null.
     */
    @Override
    public Object getMessageId(final String remoteId, Continuation<? super Long> p1) {
        // Only one column is selected, so the result is read from index 0 rather than by name.
        final String _sql = "SELECT message_id AS id FROM message WHERE message_remote_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, remoteId);
        }
        return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        // Guards against a NULL id value, which would otherwise read as 0; both
                        // this case and an empty result give null.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Maps a set of remote ids to local ids in a single IN query. Only remote ids that exist come
     * back; missing ones are simply absent from the list, so a caller must match by remote id, not
     * by position. The result order is whatever SQLite returns, not the set's iteration order.
     */
    @Override
    public Object getMessageIds(Set<String> remoteIds,
            Continuation<? super List<DefaultIdAndRemoteIdEntity>> p1) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT message_id AS id, message_remote_id AS remote_id FROM message WHERE message_remote_id IN (");
        // One placeholder per set element. An empty set gives "IN ()", which SQLite accepts and
        // which matches no rows, so the result is an empty list.
        final int _inputSize = remoteIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount =  0 +  _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Set iteration order decides only which parameter each remote id is bound to; a null
        // element is bound as NULL and, because IN never matches NULL, contributes no row.
        for (String _item : remoteIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        return CoroutinesRoom.execute(__db, false, new Callable<List<DefaultIdAndRemoteIdEntity>>() {
            @Override
            public List<DefaultIdAndRemoteIdEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
                    // Each matched row becomes one DefaultIdAndRemoteIdEntity pairing the local id
                    // with its remote id.
                    final List<DefaultIdAndRemoteIdEntity> _result = new ArrayList<DefaultIdAndRemoteIdEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DefaultIdAndRemoteIdEntity _item_1;
                        final long _tmpDefaultId;
                        _tmpDefaultId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpRemoteId;
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        _item_1 = new DefaultIdAndRemoteIdEntity(_tmpDefaultId,_tmpRemoteId);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Returns every row of the message table as a Message, with no filter and no ORDER BY, so the
     * list follows SQLite's scan order. Each row is decoded with the same null rules as
     * getMessageByRemoteId.
     */
    @Override
    public Object getMessages(Continuation<? super List<Message>> p1) {
        final String _sql = "SELECT * FROM message";
        // No parameters are bound, so the statement is acquired with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(__db, false, new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_remote_id");
                    final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_last_update_datetime");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_conversation_id");
                    final int _cursorIndexOfIngestionDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_ingestion_datetime");
                    final int _cursorIndexOfSocialType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_social_type");
                    final int _cursorIndexOfMaestroType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_maestro_type");
                    final int _cursorIndexOfIsSuppressed = CursorUtil.getColumnIndexOrThrow(_cursor, "message_is_suppressed");
                    final int _cursorIndexOfRoomWrapperTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_value");
                    final int _cursorIndexOfRoomWrapperTypeErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_error_message");
                    final int _cursorIndexOfRoomWrapperTypeErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_room_wrapper_type_error_code");
                    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_id");
                    final int _cursorIndexOfSenderRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_remote_id");
                    final int _cursorIndexOfSenderPrettyName = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sender_pretty_name");
                    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Message _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpRemoteId;
                        _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        final OffsetDateTime _tmpLastUpdateDatetime;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
                        _tmpLastUpdateDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp);
                        final long _tmpConversationId;
                        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
                        final OffsetDateTime _tmpIngestionDatetime;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfIngestionDatetime);
                        _tmpIngestionDatetime = __offsetDateTimeConverter.toOffsetDateTime(_tmp_1);
                        final Message.SocialType _tmpSocialType;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfSocialType);
                        _tmpSocialType = __socialTypeConverter.toMessageSocialType(_tmp_2);
                        final Message.MaestroType _tmpMaestroType;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfMaestroType);
                        _tmpMaestroType = __maestroTypeConverter.toMessageMaestroType(_tmp_3);
                        final boolean _tmpIsSuppressed;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSuppressed);
                        _tmpIsSuppressed = _tmp_4 != 0;
                        final Message.RoomWrapperMessageType _tmpRoomWrapperType;
                        // The type wrapper is null only when all three of its columns are NULL.
                        if (((_cursor.isNull(_cursorIndexOfRoomWrapperTypeValue) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)))) {
                            _tmpRoomWrapperType = null;
                        }  else  {
                            final Message.Type _tmpValue;
                            final String _tmp_5;
                            _tmp_5 = _cursor.getString(_cursorIndexOfRoomWrapperTypeValue);
                            _tmpValue = __messageTypeConverter.toMessageType(_tmp_5);
                            final com.torrotra.modules.domain.Error _tmpError;
                            if (((_cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorMessage) && _cursor.isNull(_cursorIndexOfRoomWrapperTypeErrorCode)))) {
                                _tmpError = null;
                            }  else  {
                                final String _tmpMessage;
                                _tmpMessage = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorMessage);
                                final ErrorCode _tmpCode;
                                final String _tmp_6;
                                _tmp_6 = _cursor.getString(_cursorIndexOfRoomWrapperTypeErrorCode);
                                _tmpCode = __errorCodeConverter.toErrorCode(_tmp_6);
                                _tmpError = new com.torrotra.modules.domain.Error(_tmpMessage,_tmpCode);
                            }
                            _tmpRoomWrapperType = new Message.RoomWrapperMessageType(_tmpValue,_tmpError);
                        }
                        final UserEmbedded _tmpSender;
                        // The sender is null only when all three sender columns are NULL; a row
                        // with just a sender id stored yields a UserEmbedded with null remote id
                        // and name.
                        if ((_cursor.isNull(_cursorIndexOfSenderId) && _cursor.isNull(_cursorIndexOfSenderRemoteId) && _cursor.isNull(_cursorIndexOfSenderPrettyName))) {
                            _tmpSender = null;
                        }  else  {
                            final long _tmpId_1;
                            _tmpId_1 = _cursor.getLong(_cursorIndexOfSenderId);
                            final String _tmpRemoteId_1;
                            _tmpRemoteId_1 = _cursor.getString(_cursorIndexOfSenderRemoteId);
                            final String _tmpPrettyName;
                            _tmpPrettyName = _cursor.getString(_cursorIndexOfSenderPrettyName);
                            _tmpSender = new UserEmbedded(_tmpId_1,_tmpRemoteId_1,_tmpPrettyName);
                        }
                        _item = new Message(_tmpId,_tmpRemoteId,_tmpLastUpdateDatetime,_tmpConversationId,_tmpIngestionDatetime,_tmpSender,_tmpRoomWrapperType,_tmpSocialType,_tmpMaestroType,_tmpIsSuppressed);
                        _result.add(_item);
                    }
                    // The cursor is closed and the statement released in finally after the whole
                    // list has been built.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }

    /**
     * Inserts all mentions in one transaction. The adapter binds and runs its statement once per
     * element; if any element breaks a constraint, OR ABORT throws, setTransactionSuccessful is
     * skipped, and endTransaction rolls back the mentions already written in this call.
     */
    @Override
    public Object insertMentions(final List<MessageEntityMention> mentions,
            Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMessageEntityMention.insert(mentions);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Writes the attachments in one transaction, so either every attachment in the list is stored
     * or, if one conflicts under OR ABORT and throws, none are. Attachments with id 0 get
     * SQLite-assigned ids, which this method does not return.
     */
    @Override
    public Object insertMessageAttachments(final List<MessageAttachment> attachments,
            Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMessageAttachment.insert(attachments);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Writes all bodies in one transaction. Because the body adapter uses OR ABORT and no nullif,
     * a body whose row already exists throws and rolls back the entire batch.
     */
    @Override
    public Object insertMessageBodies(final List<MessageBody> messageBodies,
            Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMessageBody.insert(messageBodies);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Inserts the tags in one transaction. The adapter runs once per tag, and an exception from
     * any one of them leaves the transaction unmarked, so none of this call's tags remain.
     */
    @Override
    public Object insertTags(final List<MessageEntityTag> tags, Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMessageEntityTag.insert(tags);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Inserts the URLs in one transaction, with the same all-or-nothing behaviour as insertTags.
     */
    @Override
    public Object insertUrls(final List<MessageEntityUrl> urls, Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMessageEntityUrl.insert(urls);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Deletes one message by its id inside a transaction. The adapter returns the number of rows
     * removed, but that count is discarded, so deleting a message that does not exist still
     * completes normally.
     */
    @Override
    public Object delete(final Message message, Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the single id and runs the DELETE once.
                    __deletionAdapterOfMessage.handle(message);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Inserts one message and returns its rowid. On Android, executeInsert reports -1 when no row
     * was written, which is what happens when OR IGNORE skips a conflicting message. A message
     * with id 0 gets a fresh id from SQLite, and that id is what comes back.
     */
    @Override
    public Object insert(final Message message, Continuation<? super Long> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // The id is produced inside the transaction and returned only after
                    // setTransactionSuccessful, so the caller never gets an id for a row that was
                    // rolled back.
                    final Long _result = __insertionAdapterOfMessage.insertAndReturnId(message);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Rewrites one message row by id in a transaction. The updated-row count from handle is
     * discarded, so a message that matches no row is a silent no-op.
     */
    @Override
    public Object update(final Message message, Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Because the statement is UPDATE OR REPLACE, a uniqueness conflict with
                    // another row deletes that other row instead of making this call throw.
                    __updateAdapterOfMessage.handle(message);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Deletes every message in the collection by id in one transaction; ids with no matching row
     * are simply skipped.
     */
    @Override
    public Object delete(final Collection<? extends Message> messages,
            Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple runs the DELETE once per element, using the same compiled
                    // statement.
                    __deletionAdapterOfMessage.handleMultiple(messages);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Inserts every message in one transaction and returns their rowids in input order, one per
     * element. On Android, an element skipped by OR IGNORE reports -1, so inserting ids 0, 7 and 0
     * with row 7 already present might return, say, 43, -1, 44.
     */
    @Override
    public Object insert(final Collection<? extends Message> messages,
            Continuation<? super List<Long>> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    // The id list is built as the inserts run; an exception partway leaves the
                    // transaction unmarked, so no ids are returned and nothing is committed.
                    final List<Long> _result = __insertionAdapterOfMessage.insertAndReturnIdsList(messages);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Updates each message by id in one transaction. Every element runs the same UPDATE OR
     * REPLACE, and the combined row count is discarded.
     */
    @Override
    public Object update(final Collection<? extends Message> messages,
            Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple runs the update once per element in collection order, so if
                    // two elements share an id, the later one's values are the ones that remain.
                    __updateAdapterOfMessage.handleMultiple(messages);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Runs the superclass's six-list insert inside RoomDatabaseKt.withTransaction. Database calls
     * that the superclass makes on this coroutine join that one transaction, so they commit
     * together or roll back together if any of them throws. Nested CoroutinesRoom.execute calls
     * with their own begin and end calls nest inside it instead of committing separately.
     */
    @Override
    public Object insert(final List<Message> messages, final List<MessageBody> bodies,
            final List<MessageAttachment> attachments, final List<MessageEntityMention> mentions,
            final List<MessageEntityTag> tags, final List<MessageEntityUrl> urls,
            Continuation<? super Unit> p1) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                // MessageDao_Impl.super selects MessageDao's implementation of this insert.
                // Calling this.insert here would reach this same override and recurse without end.
                return MessageDao_Impl.super.insert(messages, bodies, attachments, mentions, tags, urls, __cont);
            }
        }, p1);
    }
}
