/*
 * Hosts the signed-in screens in the R.id.frame container and routes toolbar taps to them.
 * displayView is the single path for swapping fragments: it merges arguments, replaces the frame
 * content and pushes onto fragmentStack, which removeFrag pops to go back several steps.
 * onBackPressed ignores that stack and either returns to fragmentHome or finishes. onResume sends
 * the user to SplashActivity when no Authorization token is stored, and otherwise shows a home
 * fragment for a "type" intent extra. Logout posts the stored FCMKEY to "auth/logout" and, on
 * success, clears every preference and finishes.
 */
package com.garvivia.collector.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvivia.collector.R;
import com.garvivia.collector.application.BaseActivity;
import com.garvivia.collector.application.BaseApplication;
import com.garvivia.collector.dialog.InfoDailog;
import com.garvivia.collector.network.RequestParams;
import com.garvivia.collector.preferences.AppSharedPreference;
import com.garvivia.collector.ui.fragment.FragmentHome;
import com.garvivia.collector.ui.fragment.LeadDetailsFragment;
import com.garvivia.collector.ui.fragment.NotificationFragment;
import com.garvivia.collector.ui.fragment.SearchFragment;
import com.garvivia.collector.ui.fragment.SearchResultFragment;
import com.garvivia.collector.utils.Logger;
import com.garvivia.collector.utils.SnackToast;
import com.garvivia.collector.utils.StringUtils;
import com.garvivia.collector.utils.ToastUtils;

import java.util.NoSuchElementException;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The five fragment fields are created once in initFragments. In this class only fragmentHome
     * is shown through its field, while the toolbar clicks create fresh fragments.
     */
    public FragmentHome fragmentHome;
    public SearchFragment fragmentSearch;
    public SearchResultFragment fragmentSearchResult;
    public LeadDetailsFragment fragmentLeadDetails;
    public NotificationFragment fragmentNotification;
    Toolbar toolbar;
    View appBar;
    TextView tvTitle;
    private ImageView notificationImagView, searchImageView, logoutImageView;
    private boolean isASM = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initFragments();
        displayView(fragmentHome, null);
    }
    private void initViews() {
        tvTitle = findViewById(R.id.textViewTitle);
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.app_bar);
        notificationImagView = findViewById(R.id.imageViewNotification);
        searchImageView = findViewById(R.id.imageViewFilter);
        logoutImageView = findViewById(R.id.imageViewSync);
        notificationImagView.setOnClickListener(this);
        searchImageView.setOnClickListener(this);
        logoutImageView.setOnClickListener(this);

        // Stored by LoginActivity from the chosen profile type; true hides the notification icon.
        isASM = AppSharedPreference.getBoolean("isASM",false,this);

        if (isASM) {
            notificationImagView.setVisibility(View.GONE);
        }else {
            notificationImagView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewNotification:
                displayView(new NotificationFragment(), null);
                break;
            case R.id.imageViewFilter:
                displayView(new SearchFragment(), null);
                break;
            case R.id.imageViewSync:
                showOptionsPopup(view);
                break;

            default:
                break;
        }
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the app bar took in the layout.
     */
    public void showMainToolBar(boolean isShow) {
        if (isShow) {
            appBar.setVisibility(View.VISIBLE);
        } else {
            appBar.setVisibility(View.GONE);
        }
    }

    private void initFragments() {
        // Each null check keeps an existing instance, so calling this again does not replace
        // fragments already in use.
        if (fragmentHome == null) {
            fragmentHome = new FragmentHome();
        }
        if (fragmentSearch == null) {
            fragmentSearch = new SearchFragment();
        }
        if (fragmentSearchResult == null) {
            fragmentSearchResult = new SearchResultFragment();
        }
        if (fragmentLeadDetails == null) {
            fragmentLeadDetails = new LeadDetailsFragment();
        }
        if (fragmentNotification == null) {
            fragmentNotification = new NotificationFragment();
        }
    }

    public void setOrientation(boolean potrait) {
        if (potrait)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void updateTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Navigation history kept by displayView; removeFrag pops it, but onBackPressed does not use
     * it.
     */
    private Stack<Fragment> fragmentStack = new Stack<Fragment>();

    public void displayView(Fragment fragment, Bundle arguements) {
        try {
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                // The given arguments are merged into any existing bundle, with the new values
                // winning on equal keys. Without existing arguments the bundle is attached as it
                // is.
                if (arguements != null) {
                    if (fragment.getArguments() != null) {
                        fragment.getArguments().putAll(arguements);
                    } else {
                        fragment.setArguments(arguements);
                    }
                }
                // An already added fragment is not replaced, so the transaction may be empty, yet
                // it is still committed and the stack is still updated.
                if (!fragment.isAdded()) {
                    ft.replace(R.id.frame, fragment);
                }
                // Pushes only when the fragment differs from the top, so showing the same one
                // twice in a row adds one entry; home, search, home gives [home, search, home]. On
                // an empty stack lastElement throws NoSuchElementException, and the catch pushes
                // the first entry.
                try {
                    if (fragment != fragmentStack.lastElement())
                        fragmentStack.push(fragment);
                } catch (NoSuchElementException nsee) {
                    fragmentStack.push(fragment);
                }
                // Commit a transaction
                ft.commit();
            } else {
                // error in creating fragment
                Logger.e("MainActivity", "Error in creating fragment");
            }
        } catch (Exception e) {
            // This also catches the IllegalStateException that commit throws after the activity
            // has saved its state.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.frame);
            // Back on any fragment other than a FragmentHome returns to the fragmentHome field,
            // and back on home finishes the activity. fragmentStack is left unchanged.
            if (fragment instanceof FragmentHome) {
                finish();
            } else {
                displayView(fragmentHome, null);
            }
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    public void removeFrag(int removeFragCount) {
        try {
            // Pops removeFragCount entries and then shows the new top. With [home, search,
            // result], removeFrag(1) shows search and removeFrag(3) empties the stack and
            // finishes. Popping more than the stack holds throws EmptyStackException, which the
            // catch also turns into finish.
            for (int i = 0; i < removeFragCount; i++)
                fragmentStack.pop();
            // Otherwise the top is passed to displayView; since it is already the last element, it
            // is not pushed again.
            if (fragmentStack.size() == 0)
                finish();
            else
                displayView(fragmentStack.lastElement(), null);
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onNewIntent", "onNewIntent");
        // Replacing the stored intent lets onResume, which runs after this, read the new "type"
        // extra.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent iin= getIntent();
        try {
            // An empty Authorization token, as after logout clears preferences, sends the user to
            // SplashActivity and finishes this activity.
            if (StringUtils.isNullOrEmpty(AppSharedPreference.getString("Authorization", "", this))) {
                startActivity(new Intent(MainActivity.this, SplashActivity.class));
                finish();
            } else {
                if (iin.getStringExtra("type") != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", iin.getStringExtra("type"));
                    displayView(new FragmentHome(), bundle);
                    // Removing the extra stops the next resume from opening the home fragment
                    // again for the same intent.
                    getIntent().removeExtra("type");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onSuccess(JSONObject response, String apiTag) {

        try {
            boolean message_flag = false;
            String strMessage=null;
            boolean success=false;
            // A missing key stops the reads and leaves later values at their defaults, so a reply
            // without message_flag ends in the server error toast.
            try {
                message_flag = response.getBoolean("message_flag");
                success = response.getBoolean("success");
                strMessage = response.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (apiTag.equalsIgnoreCase("auth/logout")) {
                if (success && message_flag) {
                    ToastUtils.showToast(this,strMessage);
                    // Clearing removes Authorization, FCMKEY, isASM and every other stored key
                    // before finishing.
                    AppSharedPreference.clearAllPreferences(MainActivity.this);
                    finish();
                } else if (!success && message_flag) {
                    InfoDailog infoDailog = new InfoDailog(this, strMessage);
                    infoDailog.show();
                } else {
                    ToastUtils.showToast(MainActivity.this, getString(R.string.server_error));

                }

            }


            super.onSuccess(response, apiTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showOptionsPopup(View view) {

        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());
        MenuItem logoutMenuItem = popup.getMenu().findItem(R.id.logout);
        // Only the logout item gets a listener, so other items in main_menu do nothing here.
        logoutMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    String FCMKEY = AppSharedPreference.getString("FCMKEY","",MainActivity.this);
                    apiCall("auth/logout", RequestParams.getInstance().getLogout(FCMKEY), MainActivity.this);
                } else {
                    SnackToast.internetUnavailableToast(MainActivity.this);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        popup.show();

    }

}
