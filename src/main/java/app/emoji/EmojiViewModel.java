/*
 * Holds the emoji screen's state as LiveData and drives loading through EmojiRepository. start
 * loads the top-level list into moduleData. It picks the child flagged as first screen, or else
 * the first child, and writes its position to selectedIndex and its id to moduleIdTrigger. The
 * switchMap on moduleIdTrigger then serves that child from the in-memory moduleCache or fetches
 * it. loadState is 4 while loading, 1 when done and 3 on error, and destroy clears every
 * subscription added to disposables.
 */
package app.emoji;

import android.util.SparseArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.photoedit.emoji.EmojiActivity;

import app.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class EmojiViewModel extends BasePresenter<EmojiActivity> {

    /**
     * Child modules already loaded, keyed by module id. EmojiDataObserver fills it, and it is
     * emptied each time a top-level list arrives.
     */
    public SparseArray<ModuleDataBean> moduleCache = new SparseArray<>();

    public MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    public MutableLiveData<ModuleDataBean> moduleData = new MutableLiveData<>();
    public MutableLiveData<Integer> loadState = new MutableLiveData<>();
    public MutableLiveData<Integer> moduleIdTrigger = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Each id yields a fresh LiveData. A cached id is published at once; otherwise the first
     * emission of fetchEmojiModule reaches it through EmojiDataObserver. The lambda uses
     * repository, which the constructor assigns after the field initializers run.
     */
    public LiveData<ModuleDataBean> moduleLiveData = Transformations.switchMap(moduleIdTrigger, input -> {
        MutableLiveData<ModuleDataBean> liveData = new MutableLiveData<>();
        if (moduleCache.get(input) != null) {
            loadState.setValue(1);
            liveData.setValue(moduleCache.get(input));
        } else {
            // load
            this.repository.fetchEmojiModule(input)
                    .firstOrError().doOnSubscribe(disposables::add)
                    .subscribe(new EmojiDataObserver(this, input, liveData));
        }
        return liveData;
    });

    public EmojiRepository repository;

    public EmojiViewModel(EmojiActivity presenter) {
        super(presenter);
        repository = new EmojiRepository(presenter);
    }

    @Override
    public void start() {
        loadModules();
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    /**
     * fetchModuleData may emit twice, first the cache and then the network, so each onNext clears
     * moduleCache and selects a child again.
     */
    public final void loadModules(){
        repository.fetchModuleData()
                .subscribe(new Observer<ModuleDataBean>() {
                    @Override
                    public void onNext(ModuleDataBean moduleDataBean) {
                        moduleData.setValue(moduleDataBean);
                        moduleCache.clear();
                        if (moduleDataBean != null && moduleDataBean.getChildmodules() != null) {
                            boolean matched = false;
                            // When several children have firstScreen 1, each match sets the values
                            // in turn, so the last one wins.
                            for (int i = 0; i < moduleDataBean.getChildmodules().size(); i++) {
                                ModuleDataBean child = moduleDataBean.getChildmodules().get(i);
                                if (child.getFirstScreen() == 1) {
                                    selectedIndex.setValue(i);
                                    moduleIdTrigger.setValue(child.getModuleId());
                                    matched = true;
                                }
                            }
                            // With no flagged child the first child is chosen, and an empty child
                            // list selects nothing.
                            if (!matched && !moduleDataBean.getChildmodules().isEmpty()) {
                                selectedIndex.setValue(0);
                                moduleIdTrigger.setValue(moduleDataBean.getChildmodules().get(0).getModuleId());
                            }
                        } else {
                            // 此处说明没有数据
                            loadState.setValue(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadState.setValue(3);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        loadState.setValue(4);
                    }
                });
    }

    /**
     * Static accessor that EmojiDataObserver uses to reach moduleCache.
     */
    public static SparseArray<ModuleDataBean> getModuleCache(EmojiViewModel emojiViewModel) {
        return emojiViewModel.moduleCache;
    }

    /**
     * If the top-level list never arrived or selected no child, it is loaded again. Otherwise the current id is set
     * again so switchMap runs once more; an id already in moduleCache is republished without a
     * network call.
     */
    public void refresh(){
        if(moduleData.getValue() == null || moduleIdTrigger.getValue() == null) {
            loadModules();
        } else {
            moduleIdTrigger.setValue(moduleIdTrigger.getValue());
        }
    }
}
