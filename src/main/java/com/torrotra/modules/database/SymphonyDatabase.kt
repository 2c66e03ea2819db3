/*
 * Defines the app's single Room database: its tables, views, column converters and DAO accessors,
 * plus one cached process-wide instance. Callers get it through the companion's invoke, which
 * builds it once under a lock and caches it. clear closes it, deletes the file and drops the
 * cache, so the next invoke starts from an empty database. If no migration path leads from the
 * stored schema version, Room wipes and recreates the tables, and that event is logged as an
 * error.
 */
package com.torrotra.modules.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.torrotra.modules.database.converter.ConversationTypeConverter
import com.torrotra.modules.database.converter.ErrorCodeConverter
import com.torrotra.modules.database.converter.MessageCustomEntityTypeConverter
import com.torrotra.modules.database.converter.MessageMaestroTypeConverter
import com.torrotra.modules.database.converter.MessageSocialTypeConverter
import com.torrotra.modules.database.converter.MessageStateConverter
import com.torrotra.modules.database.converter.MessageTypeConverter
import com.torrotra.modules.database.converter.OffsetDateTimeConverter
import com.torrotra.modules.database.dao.AccountKeyDao
import com.torrotra.modules.database.dao.ConferenceDao
import com.torrotra.modules.database.dao.ConversationDao
import com.torrotra.modules.database.dao.ConversationKeyDao
import com.torrotra.modules.database.dao.ConversationMemberDao
import com.torrotra.modules.database.dao.ConversationUnreadMessageCountDao
import com.torrotra.modules.database.dao.MessageAttachmentDao
import com.torrotra.modules.database.dao.MessageBodyDao
import com.torrotra.modules.database.dao.MessageCustomEntityDao
import com.torrotra.modules.database.dao.MessageDao
import com.torrotra.modules.database.dao.MessageEntityMentionDao
import com.torrotra.modules.database.dao.MessageEntityTagDao
import com.torrotra.modules.database.dao.MessageEntityUrlDao
import com.torrotra.modules.database.dao.MessageStateDao
import com.torrotra.modules.database.dao.RsaKeyDao
import com.torrotra.modules.database.dao.UserDao
import com.torrotra.modules.domain.AccountKey
import com.torrotra.modules.domain.Conference
import com.torrotra.modules.domain.ConferenceAndAllDetail
import com.torrotra.modules.domain.Conversation
import com.torrotra.modules.domain.ConversationAndAllDetail
import com.torrotra.modules.domain.ConversationKey
import com.torrotra.modules.domain.ConversationLastMessageAndAllDetail
import com.torrotra.modules.domain.ConversationMember
import com.torrotra.modules.domain.ConversationUnreadMessageCount
import com.torrotra.modules.domain.Message
import com.torrotra.modules.domain.MessageAndAllDetail
import com.torrotra.modules.domain.MessageAttachment
import com.torrotra.modules.domain.MessageBody
import com.torrotra.modules.domain.MessageCustomEntity
import com.torrotra.modules.domain.MessageEntityMention
import com.torrotra.modules.domain.MessageEntityTag
import com.torrotra.modules.domain.MessageEntityUrl
import com.torrotra.modules.domain.MessageState
import com.torrotra.modules.domain.RsaKey
import com.torrotra.modules.domain.User

import com.torrotra.modules.logging.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every listed entity and view is part of the schema. Changing any of them requires raising
 * DATABASE_VERSION, or Room rejects the existing file on open because the schema hash stored in it
 * no longer matches.
 */
@Database(
    entities = [
        AccountKey::class,
        Conference::class,
        Conversation::class,
        ConversationKey::class,
        ConversationMember::class,
        ConversationUnreadMessageCount::class,
        Message::class,
        MessageAttachment::class,
        MessageBody::class,
        MessageCustomEntity::class,
        MessageEntityMention::class,
        MessageEntityTag::class,
        MessageEntityUrl::class,
        MessageState::class,
        RsaKey::class,
        User::class
    ],
    views = [
        ConferenceAndAllDetail::class,
        ConversationAndAllDetail::class,
        ConversationLastMessageAndAllDetail::class,
        MessageAndAllDetail::class
    ],
    version = SymphonyDatabase.DATABASE_VERSION,
    exportSchema = true
)
/**
 * These converters let columns of enum and OffsetDateTime type be stored as text and read back.
 */
@TypeConverters(
    ConversationTypeConverter::class,
    ErrorCodeConverter::class,
    MessageCustomEntityTypeConverter::class,
    MessageMaestroTypeConverter::class,
    MessageSocialTypeConverter::class,
    MessageStateConverter::class,
    MessageTypeConverter::class,
    OffsetDateTimeConverter::class
)
abstract class SymphonyDatabase : RoomDatabase() {

    /**
     * Created in the migration callback only so the log entry carries an exception and its stack
     * trace.
     */
    class DestructiveMigrationException : Exception()

    companion object {
        /**
         * Raising this without a matching migration makes existing installs lose all stored data,
         * because of fallbackToDestructiveMigration below.
         */
        const val DATABASE_VERSION = 20
        const val DATABASE_NAME = "symphony_database.db"

        /**
         * Volatile so a thread reading outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: SymphonyDatabase? = null
        private val lock = Any()

        /**
         * Double-checked locking: the fast path returns the cached instance without locking, and
         * the second check inside the lock stops two threads from each building one. Once the
         * instance is built, later calls ignore their context and factory arguments.
         */
        operator fun invoke(context: Context, openHelperFactory: SupportSQLiteOpenHelper.Factory) =
            instance ?: synchronized(lock) {
                // Uses the application context so the cached database does not keep the caller's
                // context alive. The caller's factory decides how the SQLite file is opened.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    SymphonyDatabase::class.java,
                    DATABASE_NAME
                )
                    .openHelperFactory(openHelperFactory)
                    .fallbackToDestructiveMigration()
                    .addCallback(object : Callback() {
                        // Runs when Room has dropped and recreated the tables because no migration
                        // led from the stored version to DATABASE_VERSION. For example, a file at
                        // version 18 with no migration from 18 to 20 triggers it.
                        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                            Log.e(
                                DestructiveMigrationException(),
                                "Destructive database migration from version ${db.version} to $DATABASE_VERSION"
                            )
                        }
                    })
                    .build()
                    .also { instance = it }
            }

        /**
         * Only clears the cached reference and does not close the database, so clear closes it
         * first.
         */
        private fun destroyInstance() {
            synchronized(lock) {
                instance = null
            }
        }
    }

    /**
     * Room generates the implementations of these accessors for the built database.
     */
    abstract fun accountKeyDao(): AccountKeyDao
    abstract fun conferenceDao(): ConferenceDao
    abstract fun conversationDao(): ConversationDao
    abstract fun conversationKeyDao(): ConversationKeyDao
    abstract fun conversationMemberDao(): ConversationMemberDao
    abstract fun conversationUnreadMessageCountDao(): ConversationUnreadMessageCountDao
    abstract fun messageAttachmentDao(): MessageAttachmentDao
    abstract fun messageBodyDao(): MessageBodyDao
    abstract fun messageCustomEntityDao(): MessageCustomEntityDao
    abstract fun messageDao(): MessageDao
    abstract fun messageEntityMentionDao(): MessageEntityMentionDao
    abstract fun messageEntityTagDao(): MessageEntityTagDao
    abstract fun messageEntityUrlDao(): MessageEntityUrlDao
    abstract fun messageStateDao(): MessageStateDao
    abstract fun rsaKeyDao(): RsaKeyDao
    abstract fun userDao(): UserDao

    /**
     * Runs on the IO dispatcher because closing the database and deleting the file both block. The
     * connection is closed before the file is deleted, and the cache is dropped last so the next
     * invoke builds a new database instead of returning this closed one.
     */
    suspend fun clear(context: Context) = withContext(Dispatchers.IO) {
        close()
        context.deleteDatabase(DATABASE_NAME)
        destroyInstance()
    }
}
