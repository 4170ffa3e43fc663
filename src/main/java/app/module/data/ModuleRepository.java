/*
 * Fetches one store module over a signed GET request and turns the JSON reply into a
 * ModuleDataBean tree. The reply's data object maps module ids, as strings, to module records. A
 * record lists its children as stubs that carry ids, and parsing swaps each stub for its full
 * record where one exists. fetchModule reads and parses on an io thread and delivers the bean on
 * the Android main thread. getModuleLayout maps a module's data type and layout tag to a layout
 * number stored on the bean.
 */
package app.module.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import app.net.request.ApiConfig;
import app.net.request.SignedHttpRequestBuilder;
import app.network.BaseNetworkApi;

import app.subscribe.log.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ModuleRepository extends BaseNetworkApi {

    public ModuleRepository(Context context) {
        super(context);
    }

    /**
     * Emits one parsed bean or an error. Any exception while reading or parsing the body,
     * including malformed JSON, has its stack trace printed and then becomes an error on the
     * stream.
     */
    public Observable<ModuleDataBean> fetchModule(int id, int pageId) {
        BaseHttpRequestBuilder builder = new SignedHttpRequestBuilder<>(context);
        builder.setUrl(ApiConfig.baseUrl);
        builder.setPath("/launcherzthemestore/rest/store/module/" + id);
        builder.addQueryParam("pageId", pageId);
        builder.setMethod(BaseHttpRequestBuilder.METHOD.GET);
        return buildRequest(builder)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(o -> {
                    try {
                        ResponseBody responseBody = (ResponseBody) o;
                        // An OkHttp body can be read only once, so the text is kept and reused for
                        // both the hook and the parser.
                        String jsonString = responseBody.string();
                        Logger.info("http_debug", jsonString);

                        // The hook gets the reply re-serialized by Gson, not the raw text. It is
                        // called before the bean is built, so it still runs when building the bean
                        // later fails.
                        onModuleParsed(id, new JsonParser().parse(jsonString).getAsJsonObject().toString());

                        // These four ids are parsed as a single module without resolving children;
                        // any other id gets the full child tree.
                        if (id == ApiConfig.cloudIdFirst || id == ApiConfig.cloudIdFourth
                                || id == ApiConfig.cloudIdFifth || id == ApiConfig.cloudIdSixth) {
                            return Observable.just(parseModule(id, jsonString));
                        } else {
                            return Observable.just(parseModuleTree(id, jsonString));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    // Called with the raw response JSON; does nothing here
    public void onModuleParsed(int moduleId, String jsonString) {
    }

    public final void addIfNotNull(List<ModuleDataBean> datas, ModuleDataBean item) {
        if (item != null) {
            datas.add(item);
        }
    }

    /**
     * Returns 8 unless the data type and layout tag match a listed pair. For example, data type 2
     * with tag 21 or 22 gives 11, data type 1 with tag 6 gives 3, and data type 1 with tag 4 falls
     * through to 8. A null bean also gives 8.
     */
    public int getModuleLayout(ModuleDataBean moduleDataBean) {
        int layout = 8;
        if (null != moduleDataBean) {
            int dataTag = moduleDataBean.getDataType();
            int layoutTag = moduleDataBean.getLayout();

            if (1 == dataTag) {
                if (1 == layoutTag) {
                    layout = 0;
                } else if (2 == layoutTag) {
                    layout = 1;
                } else if (3 == layoutTag) {
                    layout = 2;
                } else if (6 == layoutTag) {
                    layout = 3;
                } else if (8 == layoutTag) {
                    layout = 4;
                } else if (10 == layoutTag) {
                    layout = 5;
                }
            } else if (2 == dataTag) {
                if (1 == layoutTag) {
                    layout = 6;
                } else if (2 == layoutTag) {
                    layout = 10;
                } else if (3 == layoutTag) {
                    layout = 8;
                } else if (7 == layoutTag) {
                    layout = 12;
                } else if (6 == layoutTag) {
                    layout = 14;
                } else if (16 == layoutTag) {
                    layout = 7;
                } else if (21 == layoutTag || 22 == layoutTag) {
                    layout = 11;
                } else if (20 == layoutTag) {
                    layout = 9;
                } else if (19 == layoutTag) {
                    layout = 15;
                }
            }
        }
        return layout;
    }

    /**
     * Reads data.<moduleId> from the reply and maps it with Gson. An empty string gives null, and
     * Gson also yields null when that id key is absent.
     */
    public ModuleDataBean parseModule(int moduleId, String dataStr) {
        ModuleDataBean moduleDataBean = null;
        if (!TextUtils.isEmpty(dataStr)) {
            JsonObject jsonData = new JsonParser().parse(dataStr).getAsJsonObject()
                    .getAsJsonObject("data")
                    .getAsJsonObject("" + moduleId);
            moduleDataBean = new Gson().fromJson(jsonData, ModuleDataBean.class);
        }
        return moduleDataBean;
    }

    /**
     * Resolves up to three levels below the root module, looking every child id up in the same
     * flat data object. A child with a record is replaced by its parsed record; one without keeps
     * its stub. For example, root children 7 and 9 with only 7 present give a list of full module
     * 7 then stub 9, in the original order.
     */
    public ModuleDataBean parseModuleTree(int moduleId, String dataStr) {
        ModuleDataBean moduleDataBean = null;
        if (!TextUtils.isEmpty(dataStr)) {
            JsonObject jsonData = new JsonParser().parse(dataStr).getAsJsonObject()
                    .getAsJsonObject("data");
            JsonObject jsonObject = jsonData.getAsJsonObject("" + moduleId);
            moduleDataBean = new Gson().fromJson(jsonObject, ModuleDataBean.class);
            if (moduleDataBean != null) {
                List<ModuleDataBean> firstList = new ArrayList<>();
                for (ModuleDataBean childModule : moduleDataBean.getChildmodules()) {
                    JsonObject object = jsonData.getAsJsonObject("" + childModule.getModuleId());
                    if (object != null) {
                        ModuleDataBean module = new Gson().fromJson(object, ModuleDataBean.class);
                        // Only first- and second-level modules get a layout number; third-level
                        // modules are not given one here.
                        module.setModuleLayout(getModuleLayout(module));
                        addIfNotNull(firstList, module);
                        // Only children with data type 1 have their own children resolved; the
                        // others keep the child list from their record.
                        if (module.getDataType() == 1) {
                            List<ModuleDataBean> secondList = new ArrayList<>();
                            for (ModuleDataBean secondCase : module.getChildmodules()) {
                                JsonObject object1 = jsonData.getAsJsonObject("" + secondCase.getModuleId());
                                if (object1 != null) {
                                    ModuleDataBean secondCaseModule = new Gson().fromJson(object1, ModuleDataBean.class);
                                    secondCaseModule.setModuleLayout(getModuleLayout(secondCaseModule));
                                    // The stub's banner info, when present, overrides the one from
                                    // the full record.
                                    if (secondCase.getBannerInfo() != null) {
                                        secondCaseModule.setBannerInfo(secondCase.getBannerInfo());
                                    }
                                    addIfNotNull(secondList, secondCaseModule);
                                    if (secondCaseModule != null) {
                                        List<ModuleDataBean> thirdList = new ArrayList<>();
                                        for (ModuleDataBean third : secondCaseModule.getChildmodules()) {
                                            JsonObject object2 = jsonData.getAsJsonObject("" + third.getModuleId());
                                            if (object2 != null) {
                                                ModuleDataBean thirdCaseModule = new Gson().fromJson(object2, ModuleDataBean.class);
                                                addIfNotNull(thirdList, thirdCaseModule);
                                            } else {
                                                addIfNotNull(thirdList, third);
                                            }
                                        }
                                        // Unlike the outer levels, the third-level list replaces
                                        // the children even when it is empty.
                                        secondCaseModule.setChildmodules(thirdList);
                                    }
                                } else {
                                    addIfNotNull(secondList, secondCase);
                                }
                            }
                            // An empty list leaves the record's own child list in place.
                            if (!secondList.isEmpty()) {
                                module.setChildmodules(secondList);
                            }
                        }
                    } else {
                        addIfNotNull(firstList, childModule);
                    }
                }
                if (!firstList.isEmpty()) {
                    moduleDataBean.setChildmodules(firstList);
                }
            }
        }
        return moduleDataBean;
    }

}
