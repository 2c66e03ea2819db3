/*
 * Adapter that sits between an input method and an existing InputConnection: each override
 * delegates to the one connection held in wrapped and returns its result as it is. The wrapper
 * keeps no state of its own besides that reference, so batch edits, composing regions and
 * selection all live in the wrapped connection. commitContent alone checks the platform version
 * first, because that method exists on InputConnection only from API 25.
 */
package com.solmetro.gd.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

/**
 * Every call is forwarded unchanged to the wrapped connection, except commitContent. Subclasses
 * override only the calls whose behavior they change.
 */
public abstract class ForwardingInputConnection implements InputConnection
{
    /**
     * Must be non-null, because every method dereferences it without a check.
     */
    private android.view.inputmethod.InputConnection wrapped;

    /**
     * The reference is stored as given, with no copy or check, so calls act on the caller's own
     * connection object.
     */
    public ForwardingInputConnection(InputConnection wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public android.os.Handler getHandler()
    {
        // Whatever handler the wrapped connection reports, including null, is passed back
        // unchanged.
        return wrapped.getHandler();
    }

    @Override
    public boolean beginBatchEdit()
    {
        // beginBatchEdit and endBatchEdit must stay paired on the wrapped connection. Overriding
        // one without the other leaves its batch count unbalanced.
        return wrapped.beginBatchEdit();
    }

    @Override
    public boolean clearMetaKeyStates(int states)
    {
        return wrapped.clearMetaKeyStates(states);
    }

    @Override
    public void closeConnection()
    {
        // The wrapper keeps its reference after closing, so later calls still reach the closed
        // wrapped connection.
        wrapped.closeConnection();
    }

    @Override
    public boolean commitCompletion(CompletionInfo text)
    {
        return wrapped.commitCompletion(text);
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo)
    {
        return wrapped.commitCorrection(correctionInfo);
    }


    @Override
    public boolean commitText(CharSequence text, int newCursorPosition)
    {
        // newCursorPosition above 0 is counted from the end of the committed text and 0 or below
        // from its start; for example 1 leaves the cursor just after the new text.
        return wrapped.commitText(text, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength)
    {
        // These lengths count UTF-16 chars. The code-point variant below counts code points, so
        // surrogate pairs differ between the two.
        return wrapped.deleteSurroundingText(beforeLength,afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength)
    {
        return wrapped.deleteSurroundingTextInCodePoints(beforeLength,afterLength);
    }

    @Override
    public boolean endBatchEdit()
    {
        return wrapped.endBatchEdit();
    }

    @Override
    public boolean finishComposingText()
    {
        return wrapped.finishComposingText();
    }

    @Override
    public int getCursorCapsMode(int reqModes)
    {
        // reqModes is a mask of TextUtils CAP_MODE flags; the wrapped editor decides which of them
        // apply at the cursor.
        return wrapped.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
    {
        // A null result from the wrapped connection is returned as is, so callers must handle it.
        return wrapped.getExtractedText(request,flags);
    }


    @Override
    public CharSequence getSelectedText(int flags)
    {
        return wrapped.getSelectedText(flags);
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags)
    {
        // n is a maximum in UTF-16 chars; the wrapped connection may return fewer, or null.
        return wrapped.getTextAfterCursor(n,flags);
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags)
    {
        return wrapped.getTextBeforeCursor(n,flags);
    }

    @Override
    public boolean performContextMenuAction(int id)
    {
            // id is an android.R.id action value such as selectAll, copy or paste.
            return wrapped.performContextMenuAction(id);
    }

    @Override
    public boolean performEditorAction(int editorAction)
    {
        return wrapped.performEditorAction(editorAction);
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data)
    {
        return wrapped.performPrivateCommand(action,data);
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled)
    {
        return wrapped.reportFullscreenMode(enabled);
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode)
    {
        return wrapped.requestCursorUpdates(cursorUpdateMode);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event)
    {
        return wrapped.sendKeyEvent(event);
    }

    @Override
    public boolean setSelection(int start, int end)
    {
        // Equal start and end, for example 3 and 3, place a bare cursor at offset 3 with nothing
        // selected.
        return wrapped.setSelection(start,end);
    }

    @Override
    public boolean setComposingRegion(int start, int end)
    {
        return wrapped.setComposingRegion(start,end);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition)
    {
        return wrapped.setComposingText(text,newCursorPosition);
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts)
    {
        boolean isSuccessful = false;

        // Only forwarded on API 25 (N_MR1) or later. On older devices nothing is committed and
        // false is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            // The guard keeps this call off platforms where InputConnection lacks commitContent.
            isSuccessful = wrapped.commitContent(inputContentInfo,flags,opts);
        }
        return isSuccessful;

    }
}
