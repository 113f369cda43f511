/*
 * Main screen that shows four wallpaper lists in a ViewPager, kept in step with a row of
 * FunnyButton tabs in both directions. setupInitializer registers view setup steps and a load
 * action with the InitializerManger. The same load action is stored in reloadAction and run again
 * from reloadItems, tryAgain and onResume. After a successful load, the current server's redirect
 * or enter address is shown and the exit suggestions are fetched into exitResponses. The back
 * button later reads exitResponses. A shared exit counter decides which exit view appears and
 * fills the [LICZ] placeholder in server addresses.
 */
package com.cynelix.wallpapers3d;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.cynelix.core.dagger.AppComponent;
import com.cynelix.core.dagger.AppComponentKt;
import com.cynelix.core.loaders.communication.ServerAddress;
import com.cynelix.core.loaders.onexit.OnExitQuery;
import com.cynelix.core.loaders.onexit.Response;
import com.cynelix.core.models.EListType;
import com.cynelix.core.statics.BaseAppContext;
import com.cynelix.wallpapers3d.actions.BestServerAction;
import com.cynelix.wallpapers3d.controls.FunnyButton;
import com.cynelix.wallpapers3d.controls.SelectionProvider;
import com.cynelix.wallpapers3d.databinding.ActivityMainBinding;
import com.cynelix.wallpapers3d.enterExitDialogs.ModernInfoDialog;
import com.cynelix.wallpapers3d.exit_views.ShowExitWithRate;
import com.cynelix.wallpapers3d.exit_views.ShowExitWithSuggestion;
import com.obsavo.android.adapters.ViewPagerAdapter;
import com.obsavo.android.dagger.DaggerProvider;
import com.obsavo.android.dialogs.modern.ModernDialogBuilder;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;
import com.obsavo.android.logic.initializers.InitializerManger;
import com.obsavo.operators.actions.Action;
import com.obsavo.operators.actions.ActionsKt;
import com.obsavo.operators.actions.EmptyAction;
import com.obsavo.operators.actions.LazyAction;
import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.callbacks.ResponseCallback;
import com.obsavo.operators.eventbus.FilteredEventBus;
import com.obsavo.operators.fillers.ViewProvider;
import com.obsavo.wallpaper_support.actions.OpenLinkByIntent;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.obsavo.network.experimental.builder.OperationBuilderImpl;
import pl.obsavo.notifications.WPNotification;

public class MainActivity
        extends BaseActivity<ActivityMainBinding>
        implements SearchEventBus, SelectionProvider, ItemsLoader, NoInternetInterface {

    /**
     * Assigned only on API 33 and higher; requestForPermission reads it only under the same
     * version check, so it is never used while null.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher;

    private FilteredEventBus<String> searchEventBus = new FilteredEventBus<>();

    /**
     * Null until tryLoadExitMessage succeeds and set back to null when it fails; onBackPressed
     * passes whatever it holds, null included, to ShowExitWithSuggestion.
     */
    private List<Response> exitResponses = null;

    /**
     * Its real action is set in setupInitializer to the same load action the initializer runs;
     * reloadItems passes false, while tryAgain and onResume pass true.
     */
    private LazyAction<Boolean> reloadAction = new LazyAction<>();

    /**
     * Null until the first successful load, so onResume does no timed reload before that.
     */
    private Calendar lastReloadTime = null;

    @Override
    protected ActivityMainBinding getBindingView(LayoutInflater layoutInflater) {
        return ActivityMainBinding.inflate(layoutInflater);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Activity result launchers must be registered before the activity reaches STARTED, so
            // this happens in onCreate; the callback requests a notification token only when the
            // user grants the permission.
            requestPermissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if(isGranted) {
                            WPNotification.INSTANCE.requestToken();
                        }
                    }
            );
        }

        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!= null)
            actionBar.hide();

        // Each time the server list changes, the new addresses go to a new BestServerAction.
        BaseAppContext.getDaggerComponent().getConfigChangeProvider()
                .setChangeObserver(new ParametrizedAction<List<ServerAddress>>() {
                    @Override
                    public void execute(List<ServerAddress> serverAddresses) {
                        new BestServerAction().execute(serverAddresses);
                    }
                });
        requestForNotificationPermission();
    }

    void requestForNotificationPermission() {
        requestForPermission();
    }

    private void requestForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The system prompt is launched only while POST_NOTIFICATIONS is not yet granted; the
            // result then arrives in the callback registered in onCreate.
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                // Granted at an earlier start: no prompt, so the token is requested here.
                WPNotification.INSTANCE.requestToken();
            }
        } else {
            // Below API 33 notifications need no runtime permission, so the token is requested
            // straight away.
            WPNotification.INSTANCE.requestToken();
        }
    }

    @Override
    protected void setupInitializer(@NotNull InitializerManger manger, @Nullable Bundle savedInstanceState) {

        // A lambda instead of a direct lookup, so the pager is found only when the initializer
        // runs the step.
        ViewProvider<ViewPager> viewPager = () -> findViewById(R.id.pager);

        FragmentManager manager = getSupportFragmentManager();

        List<Fragment> fragments = getFragments();

        // The empty list is passed as the adapter's last argument while the four list fragments
        // fill the pages.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, manager, fragments, new ArrayList<>());

        manger.add(pager -> {
            pager.setAdapter(viewPagerAdapter);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // keep the tab button row in sync with the swiped page
                    LinearLayout container = (LinearLayout) view(R.id.page_container).getView();
                    // Position maps directly to the child index in page_container. This relies on
                    // the buttons appearing there in the same order as the fragments, for example
                    // swiping to page 2 selects the third child.
                    if (container != null) {
                        View button = container.getChildAt(position);
                        if (button instanceof FunnyButton) {
                            FunnyButton funnyButton = (FunnyButton) button;
                            funnyButton.setSelected(true, false);
                        }
                    }
                }
            });
        }, viewPager);

        // Each tab button reports to this activity with its list type; onSelected then moves the
        // pager to the matching page.
        manger.<FunnyButton>add(button -> button.setSelectionProvider(this, EListType.NEW), view(R.id.page_new));
        manger.<FunnyButton>add(button -> button.setSelectionProvider(this, EListType.BEST), view(R.id.page_best));
        manger.<FunnyButton>add(button -> button.setSelectionProvider(this, EListType.TOP_DOWNLOAD), view(R.id.page_top_download));
        manger.<FunnyButton>add(button -> button.setSelectionProvider(this, EListType.FAVOURITE), view(R.id.page_favorites));

        // Fetches exit suggestions at start so a back press can show them without waiting.
        manger.addAction(this::tryLoadExitMessage);

        // The action the initializer runs once is also kept in reloadAction, so later reloads
        // repeat the same steps and callbacks.
        Action action = loadItemsAction();
        reloadAction.setRealAction(ActionsKt.asParametrized(action));

        manger.addAction(action);
    }

    private List<Fragment> getFragments() {
        // The order here fixes the page indices used in onSelected: NEW 0, BEST 1, TOP_DOWNLOAD 2,
        // FAVOURITE 3.
        List<Fragment> list = new ArrayList<>(5);

        list.add(WallpaperListFragment.newInstance(EListType.NEW));
        list.add(WallpaperListFragment.newInstance(EListType.BEST));
        list.add(WallpaperListFragment.newInstance(EListType.TOP_DOWNLOAD));
        list.add(WallpaperListFragment.newInstance(EListType.FAVOURITE));

        return list;
    }

    @Override
    public FilteredEventBus<String> getSearchEventBus() {
        return searchEventBus;
    }

    /**
     * Shows the message in a ModernInfoDialog tagged EXIT_DIALOG with a single exit button that
     * runs onClickAction.
     */
    private void showDialog(String message, Action onClickAction) {
        ModernDialogBuilder.getDialogCreator(this, getModernDialogManager())
                .withTag("EXIT_DIALOG")
                .withDialogFragment(v -> ModernInfoDialog.newInstance(message))
                .withPositiveButton(getString(com.cynelix.wallpapers3d.core.R.string.exit))
                .withPositiveAction(onClickAction)
                .withStyle(R.style.DialogTheme)
                .show(this, getSupportFragmentManager());
    }

    /**
     * Opens the address through an intent and then finishes this activity, so the user leaves the
     * app's main screen.
     */
    private void showRedirectDialog(String address) {
        openUrlAction().execute(address);
        finish();
    }

    private ParametrizedAction<String> openUrlAction() {
        return new OpenLinkByIntent(this);
    }

    /**
     * Fills three placeholders in order. For example, "x?g=[GID]&j=[JEZYK]&n=[LICZ]" with a device
     * language of "pl" and an exit counter of 3 becomes "x?g=" plus the unique app id plus
     * "&j=pl&n=3".
     */
    private String getExitAddress(String address) {
        return address.replace("[GID]", AppComponentKt.getAppComponent().getUniqueAppId())
                .replace("[JEZYK]", Locale.getDefault().getLanguage())
                .replace("[LICZ]", String.valueOf(getExitCount().getCounter()));
    }

    private SharedPreferencesCounter getExitCount() {
        return ((AppComponent)DaggerProvider.INSTANCE.getBaseComponent()).getExitCounter();
    }


    /**
     * Appends another query parameter with "&", so the stored enter address is expected to contain
     * a query string already.
     */
    private String getEnterAddress(String address) {
        return getExitAddress(address) + "&typ=wejdz";
    }

    private ResponseCallback<Void> onServerConfigResponse() {
        return new ResponseCallback<Void>() {
            @Override
            public void onResponse(@Nullable Void data) {

                // A non-empty redirect wins: the app opens it and finishes. Only without one is
                // the enter dialog shown, and if both are empty nothing happens.
                String redirect = BaseAppContext.getDaggerComponent().getCurrentServer().getRedirect();
                if(!TextUtils.isEmpty(redirect)) {
                    showRedirectDialog(redirect);
                } else {
                    String enterAddress = BaseAppContext.getDaggerComponent().getCurrentServer().getEnterAddress();
                    if(!TextUtils.isEmpty(enterAddress)) {
                        showDialog(getEnterAddress(enterAddress), EmptyAction.INSTANCE);
                    }
                }
            }
        };
    }

    @Override
    public void onSelected(EListType type, View view, boolean self) {

        ViewPager viewPager = findViewById(R.id.pager);

        // A null type is ignored and leaves the current page unchanged.
        if (type == null)
            return;

        switch (type) {
            case NEW:
                viewPager.setCurrentItem(0, true);
                break;
            case BEST:
                viewPager.setCurrentItem(1, true);
                break;
            case TOP_DOWNLOAD:
                viewPager.setCurrentItem(2, true);
                break;
            case FAVOURITE:
                viewPager.setCurrentItem(3, true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The counter starts the rate view on the first press, when it is 0. Every later press
        // shows suggestions built from the last loaded exitResponses. Super is not called, so the
        // default back handling does not run here.
        if (getExitCount().getCounter() < 1) {
            new ShowExitWithRate(this).showExitWithRate();
        } else {
            new ShowExitWithSuggestion(this).showExitWithSuggestion(exitResponses);
            // Refreshes the suggestions for the next press; the view just shown uses the responses
            // loaded before this call.
            tryLoadExitMessage();
        }
        // Raised after either branch, so after the first press the counter is 1 and the rate view
        // does not appear again.
        getExitCount().raiseCounter();
    }

    private void tryLoadExitMessage() {
        // The raw address from the current server passes through getExitAddress, so the request
        // carries the unique id, language and current exit count.
        String exitAddress = BaseAppContext.getDaggerComponent().getCurrentServer().getExitAddress();

        // skipProgress keeps this background fetch from showing progress UI.
        new OperationBuilderImpl().forQuery(OnExitQuery.queryDefinition())
                .onResult(exitResponses -> {
                    this.exitResponses = exitResponses;
                })
                .onFailure(failure -> {
                    // Clearing on failure keeps stale suggestions from an earlier server response
                    // from being shown.
                    exitResponses = null;
                })
                .skipProgress()
                .build()
                .execute(getExitAddress(exitAddress));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at first start.
        BaseAppContext.getDaggerComponent().getFileManager().clearFilesOnStart();
        if(lastReloadTime!= null) {
            // The absolute difference makes a clock set backwards count the same as one moved
            // forwards. For example, a reload at 10:00 and a resume at 10:59 gives 59 minutes and
            // no reload, while a resume at 11:00 gives 60 and reloads.
            long difference = Calendar.getInstance().getTimeInMillis() - lastReloadTime.getTimeInMillis();
            long mins = TimeUnit.MILLISECONDS.toMinutes(Math.abs(difference));
            if(mins >= 60) {
                reloadAction.execute(true);
            }
        }
    }

    private Action loadItemsAction() {

        // Of the three callbacks, the first shows the server-config view, the second handles a
        // successful load, and the third hides that view and shows the no-internet fragment.
        Action internetAction = new LoadElementsAction(
                this::getString,
                () -> {
                    findViewById(R.id.view_server_config).setVisibility(View.VISIBLE);
                    return null;
                },
                () -> {
                    // On success, records the reload time for onResume, hides the config view, loads
                    // the exit suggestions from the loaded exit address and removes any no-internet
                    // fragment.
                    lastReloadTime = Calendar.getInstance();
                    findViewById(R.id.view_server_config).setVisibility(View.GONE);
                    onServerConfigResponse().onResponse(null);
                    tryLoadExitMessage();
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.no_internet_container);
                    if(fragment!=null) {
                        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
                        transition.remove(fragment);
                        transition.commit();
                    }
                    return null;
                },
                () -> {
                    findViewById(R.id.view_server_config).setVisibility(View.GONE);
                    // Any exception from the fragment lookup or transaction is swallowed, such as
                    // the IllegalStateException a commit throws after state is saved; the config
                    // view then stays hidden with no fragment shown.
                    try {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.no_internet_container);
                        // Adds the fragment only if none is shown yet, so repeated failures do not
                        // stack copies.
                        if(fragment == null) {
                            FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
                            transition.replace(R.id.no_internet_container, new NoInternetFragment(), "NO_INTERNET_FRAGMENT");
                            transition.commit();
                        }
                    } catch (Exception ex) {

                    }

                    return null;
                }
        );

        return ActionsKt.withStatic(internetAction, true);
    }

    @Override
    public void reloadItems() {
        // Goes through reloadAction with false, unlike tryAgain and onResume, which pass true.
        reloadAction.execute(false);
    }

    @Override
    public void tryAgain() {
        reloadAction.execute(true);
    }

}
