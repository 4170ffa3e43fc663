/*
 * Loads pages of content for one tag and pushes them to the view. loadTagResources asks the model
 * for the next page's request and uses isLoading to stop overlapping loads. Each result appends
 * its items to an accumulating list and replaces the tag banner list; then, on the main thread,
 * the model's page state advances and content is shown, or an error or empty state appears.
 * destroy releases the model and the current subscription.
 */
package app.wallpaper.tag.presenter;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;

import app.mvp.presenter.BasePresenter;
import app.wallpaper.tag.model.TagResourceModel;
import app.wallpaper.tags.TagResultView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TagResourcePresenter extends BasePresenter<TagResultView> {
    public TagResourceModel model;
    public boolean isLoading;
    public List<ContentInfoBean> contents;
    public List<TagBean> tags;
    private Disposable disposable;

    public TagResourcePresenter(TagResultView view, String tagId) {
        super(view);
        // Starting at page 0 makes the first load ask for page 1.
        model = new TagResourceModel(getContext2(), tagId, 0);
        contents = new ArrayList<>();
        tags = new ArrayList<>();
    }


    @Override
    public void destroy() {
        model.destroy();
        // disposable stays null until a request has been subscribed; disposing stops callbacks for
        // the request in flight.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void reloadData() {
        // Only the loading indicator is added before the same load; the page and the list are not
        // reset, so this fetches the page after the last one loaded.
        view.setLoading(true);
        loadTagResources();
    }

    @Override
    public void start() {
        loadTagResources();
    }

    public void loadTagResources() {
        // A call while a request is in flight is dropped, not queued; a result, an error or a null
        // request each clear the flag again.
        if (isLoading) {
            return;
        }

        isLoading = true;

        Observable<TagResourceResult> nextRequest = model.loadNextPage();
        if (nextRequest != null) {
            // Callbacks below run on an io thread; view work is moved back to the main thread
            // through Single.just(0).
            nextRequest.observeOn(Schedulers.io())
                    .subscribe(new Observer<TagResourceResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(final TagResourceResult value) {
                            // A null result or null data list counts as empty. The error view
                            // appears only if nothing was loaded earlier, so an empty later page
                            // leaves the shown content in place.
                            if (value == null || value.getDatas() == null) {
                                Single.just(0)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(s -> {
                                            if (contents.isEmpty() && view != null) {
                                                view.showErrorView(2, "empty");
                                            }
                                        });
                                // Cleared at once, without waiting for the main-thread block,
                                // since the page state does not change on this path.
                                isLoading = false;
                            } else {
                                // Items accumulate across pages, while the tag list is replaced by
                                // each page's banner.
                                contents.addAll(value.getDatas());
                                tags = value.getTagBanner();
                                Single.just(0)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(s -> {
                                            // Page state advances whether or not a view is attached;
                                            // noMoreData fires once the page equals the total.
                                            boolean noMore = model.updatePage(value.getPageid(), value.getPages());
                                            if (view != null) {
                                                view.showContentAndTags(contents, tags);
                                                view.showTagResource(value);
                                                if (noMore) {
                                                    view.noMoreData();
                                                }
                                            }
                                            // Cleared once the page state has advanced, so a later
                                            // call requests the next page, not this one again.
                                            isLoading = false;
                                        });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The model's page is not advanced here, so the next load asks for the
                            // same page again.
                            Single.just(0)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s -> {
                                        if (view != null) {
                                            view.showErrorView(2, e.getMessage());
                                        }
                                    });
                            isLoading = false;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // No request means the last page is already loaded; only the loading indicator is
            // turned off.
            if (view != null) {
                view.setLoading(false);
            }
            isLoading = false;
        }
    }
}
