/*
 * Screen shown while login finishes. It is created with the login data stored in its arguments and
 * turns that data into a presenter factory. It then inflates a layout with an avatar and a name
 * and fills both when the presenter calls showUserInfo. Errors appear as an alert dialog under a
 * fixed tag, and a click on that dialog closes the activity. Loading calls are ignored on this
 * screen.
 */
package com.torrotra.android.login.logincompletion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.login.completion.LoginCompletionPresenterFactory;

import com.torrotra.android.R;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.image.AvatarManager;

import org.apache.commons.lang.StringUtils;

public class LoginCompletionFragment extends BaseLoginFlowFragment<LoginCompletionPresenter>
        implements ILoginCompletionView, AlertDialogFragment.OnClickListener {

    public static final int DEFAULT_CODE = 0;

    public ImageView thumbnailView;
    public TextView nameView;

    public static LoginCompletionFragment createInstance(SimpleLoginData loginData) {
        LoginCompletionFragment fragment = new LoginCompletionFragment();

        Bundle bundle = new Bundle();
        // This key must match the one read in createPresenterFactory. If only one side changes,
        // getSerializable returns null and the factory gets no login data.
        bundle.putSerializable("ARG_LOGIN_CREDENTIALS", loginData);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public IPresenterFactory<LoginCompletionPresenter> createPresenterFactory() {
        // This relies on createInstance having set the arguments. A fragment built with the plain
        // constructor has null arguments, so this line throws NullPointerException.
        SimpleLoginData loginData = (SimpleLoginData) getArguments().getSerializable("ARG_LOGIN_CREDENTIALS");
        return new LoginCompletionPresenterFactory(loginData);
    }

    @Override
    public void onClick(DialogInterface dialog, String tag, int button, @Nullable ParcelUtils.Persistent[] metadatas) {
        // StringUtils.equals accepts a null tag and returns false for it. Only the dialog raised
        // by showError uses this tag, so clicks on any other dialog are ignored.
        if (StringUtils.equals(tag, "LOGIN_COMPLETION_ERROR_DIALOG_TAG")) {
            finishActivity();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_completion, container, false);

        // Both fields are assigned here and read in showUserInfo, so showUserInfo must not run
        // before the view is created.
        thumbnailView = view.findViewById(R.id.thumbnail);
        nameView = view.findViewById(R.id.name);
        return view;
    }

    @Override
    public void showLoading() {
        //do nothing
    }

    @Override
    public void hideLoading() {
        //do nothing
    }

    @Override
    public void showError(@StringRes int stringResourceId) {
        DialogUtil.showAlertDialog(this, "LOGIN_COMPLETION_ERROR_DIALOG_TAG", stringResourceId);
    }

    @Override
    public void showUserInfo(Contact userInfo) {
        // userInfo must be non-null, because getPrettyName is called on it right after the avatar
        // load.
        AvatarManager.getInstance().loadAvatarForUserInfo(thumbnailView, userInfo,
                getContext(), false);
        nameView.setText(userInfo.getPrettyName());
    }

}
