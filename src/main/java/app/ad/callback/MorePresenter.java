/*
 * Keeps the subscription banner and update red point of MoreFragment current. start registers on
 * EventBus, then pushes the ISubsService subscription state and the VersionPrefs new-version flag
 * to the view. After that, each Flag event repaints only the banner on the main thread. destroy
 * unregisters, so it must follow start.
 */
package app.ad.callback;

import com.hd.wallpaper.backgrounds.home.view.more.MoreFragment;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.eventbus.model.Flag;
import app.router.RouterHelper;
import app.ui.base.BasePresenter;

import version.VersionPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MorePresenter extends BasePresenter<MoreFragment> {
    /**
     * Null until start runs, and rebuilt from the view's context on each start call.
     */
    public VersionPrefs vipManager;

    public MorePresenter(MoreFragment view) {
        super(view);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(MorePresenter.this);
    }

    @Override
    public void start() {
        EventBus.getDefault().register(MorePresenter.this);

        ISubsService service = RouterHelper.getService(ISubsService.class);
        vipManager = new VersionPrefs(view.getContext());
        view.updateBanner(service.isSubscribed());
        view.showUpdateRedPoint(vipManager.hasNewVersion());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipChangeEvent(Flag flag) {
        // The banner takes the event's enabled flag directly, with no new lookup of the
        // subscription service.
        view.updateBanner(flag.getEnabled());

    }
}
