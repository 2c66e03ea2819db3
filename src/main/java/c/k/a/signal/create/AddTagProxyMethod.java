/*
 * Captures a tag string and, when invoked, passes it to onAddTag on the given view, which must
 * implement ICreateSignalView or the cast throws.
 */
package c.k.a.signal.create;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.signals.create.ICreateSignalView;

public final class AddTagProxyMethod implements IBaseView.Proxy.Method {
    public final String tag;

    public AddTagProxyMethod(String tag) {
        this.tag = tag;
    }

    @Override // com.torrotra.android.base.IBaseView.Proxy.Method
    public void invoke(Object view) {
        ((ICreateSignalView) view).onAddTag(this.tag);
    }
}
