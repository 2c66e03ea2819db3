/*
 * Checks for a legal notice. Any notice DataServer already holds is posted at once as a
 * LegalNoticeEvent on the default EventBus. A LegalNoticeRequest is then sent only if the last
 * recorded check is over 12 hours old, with its result going to LegalNoticeObserver; otherwise the
 * service stops itself.
 */
package app.service.callbacks;

import android.preference.PreferenceManager;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.LegalNotice;
import com.torrotra.android.core.api.request.LegalNoticeRequest;
import com.torrotra.android.eventbus.LegalNoticeEvent;
import com.torrotra.android.service.CheckLegalNoticeService;
import com.torrotra.android.service.LegalNoticeObserver;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public final class LegalNoticeCheckRunnable implements Runnable {
    public final CheckLegalNoticeService legalNoticeService;

    public LegalNoticeCheckRunnable(CheckLegalNoticeService checkLegalNoticeService) {
        this.legalNoticeService = checkLegalNoticeService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = CheckLegalNoticeService.UNSET_FLAG;
        Objects.requireNonNull(legalNoticeService);
        LegalNotice legalNotice = DataServer.instance().getLegalNotice();
        // A null notice posts no event but still goes on to the time check below.
        if (legalNotice != null) {
            LegalNoticeEvent legalNoticeEvent = new LegalNoticeEvent();
            legalNoticeEvent.setLegalNotice(legalNotice);
            EventBus.getDefault().post(legalNoticeEvent);
        }
        // Ask the server again only if the last check is more than 12 hours old
        boolean checkDue = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(legalNoticeService.getApplicationContext()).getLong("PREF_LAST_CHECKED_LEGAL_NOTICE", 0L) > 43200000;
        // With no stored timestamp the default of 0 makes the elapsed time huge, so a first run
        // sends the request. 43200000 ms is 12 × 3600000.
        if (!checkDue) {
            legalNoticeService.stopSelf();
        } else {
            DataServer.instance().execute(new LegalNoticeRequest()).subscribe(new LegalNoticeObserver(legalNoticeService));
        }
    }
}
