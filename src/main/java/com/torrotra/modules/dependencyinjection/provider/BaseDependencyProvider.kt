/*
 * Supplies a ContentProvider whose abstract operations all do nothing, so subclasses only need to
 * override attachInfo to fill their dependency containers.
 */
package com.torrotra.modules.dependencyinjection.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * The base ContentProvider for the DependencyInjection module.
 */
open class BaseDependencyProvider : ContentProvider() {

    /**
     * Returns false, so the provider reports that it was not fully created.
     */
    override fun onCreate() = false
    
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    
    override fun getType(uri: Uri): String? = null
    
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    
    /**
     * Returns -1 instead of an affected-row count. update below does the same.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = -1
    
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int  = -1
    
}
