/*
 * Reads filter catalogs for one root module id, with an encrypted SharedPreferences cache in front
 * of the network source. loadModules serves the cache alone while it is younger than a day, and
 * otherwise emits the cached tree (if one was ever stored) followed by a fresh network tree.
 * loadModuleById reads one module from the cache and goes to the network only when nothing is
 * stored. The remote source writes each valid response back to the cache in onModuleParsed, and
 * decodeModule reverses that encoding when reading.
 */
package app.filter.age;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.net.request.ApiConfig;
import app.net.request.security.DesCipher;
import app.component.BaseComponent;
import app.database.DatabaseWrapper;
import app.prefs.SharedPrefsWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ModuleRepository extends BaseComponent<
        ModuleRepository.ModuleLocalCache,
        DatabaseWrapper,
        ModuleRepository.ModuleRemoteSource> {

    public int moduleId;
    public String spName;
    public String cacheName;
    public String lastCacheTimeKey;

    /**
     * Keys are derived from the id: for moduleId 12 the prefs file is "12_sp", the timestamp key
     * "12_lastCacheTime", and module 34 is cached under "12_cache34".
     */
    public ModuleRepository(Context context, int moduleId) {
        super(context);
        this.moduleId = moduleId;
        this.spName = moduleId + "_sp";
        this.cacheName = moduleId + "_cache";
        this.lastCacheTimeKey = moduleId + "_lastCacheTime";
    }

    @Override
    public ModuleRemoteSource createNetwork() {
        return new ModuleRemoteSource(context);
    }

    @Override
    public ModuleLocalCache createPrefs() {
        return new ModuleLocalCache(context);
    }

    @Override
    public DatabaseWrapper createDatabase() {
        // No database is used; the cache lives only in preferences.
        return null;
    }

    public Observable<ModuleDataBean> loadModules() {
        // cache older than a day: emit the cached copy (if any), then refresh from the network
        if (System.currentTimeMillis() - prefs.getLastCacheTime() > 1000 * 60 * 60 * 24) {
            Observable<ModuleDataBean> subscription = null;
            if (prefs.getLastCacheTime() != 0) {
                subscription = Observable.just(network.decodeModule(moduleId, prefs.getCachedModule(moduleId)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
            Observable<ModuleDataBean> remote = network.fetchModule(moduleId, 0)
                    .observeOn(Schedulers.io())
                    .map(it -> {
                        // A valid network tree calls refresh, which removes every other key in
                        // this prefs file but keeps this module's timestamp and cached copy.
                        if (it != null && (it.getModuleId() > 0
                                && it.getChildmodules() != null
                                && !it.getChildmodules().isEmpty())) {
                            prefs.refresh();
                        }
                        return it;
                    })
                    .observeOn(AndroidSchedulers.mainThread());
            if (subscription == null) {
                return remote;
            } else {
                return Observable.concat(subscription, remote);
            }
        } else {
            return Observable.just(network.decodeModule(moduleId, prefs.getCachedModule(moduleId)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * No age check here: any stored copy is decoded and returned, and the network is used only
     * when the key is empty.
     */
    public Observable<ModuleDataBean> loadModuleById(int moduleId) {
        return Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(i -> {
                    String cache = prefs.getCachedModule(moduleId);
                    if (TextUtils.isEmpty(cache)) {
                        return network.fetchModule(moduleId, 0);
                    } else {
                        return Observable.just(network.decodeModule(moduleId, cache));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public class ModuleRemoteSource extends app.module.data.ModuleRepository {

        public ModuleRemoteSource(Context context) {
            super(context);
        }

        @Override
        public void onModuleParsed(int id, String data) {
            if (data != null) {
                ModuleDataBean ageModules = new Gson().fromJson(new JsonParser().parse(data)
                        .getAsJsonObject().get("data").getAsJsonObject()
                        .get(id + ""), ModuleDataBean.class);
                if (ageModules != null && ((ageModules.getModuleId() != 0
                        && ageModules.getChildmodules() != null
                        && !ageModules.getChildmodules().isEmpty())
                        || (ageModules.getContents() != null && !ageModules.getContents().isEmpty()))) {
                    if (id == moduleId) prefs.setLastCacheTime(System.currentTimeMillis());
                    try {
                        String cache = DesCipher.encryptString(data.trim(), "YOUR_KEY");
                        prefs.putCachedModule(id, cache);
                    } catch (InvalidKeyException | InvalidKeySpecException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Decrypts a cached string; the two ids from ApiConfig are parsed as single modules and
         * all others as trees. On any of the caught crypto or encoding errors it returns an empty
         * ModuleDataBean instead of null.
         */
        public ModuleDataBean decodeModule(int moduleId, String data) {
            try {
                String pack = DesCipher.decrypt(data, "YOUR_KEY");
                if (moduleId == ApiConfig.cloudIdSixth || moduleId == ApiConfig.cloudIdFifth) {
                    return parseModule(moduleId, pack);
                }
                return parseModuleTree(moduleId, pack);
            } catch (InvalidKeyException | InvalidKeySpecException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return new ModuleDataBean();
        }
    }

    public class ModuleLocalCache extends SharedPrefsWrapper {

        public ModuleLocalCache(Context context) {
            // Mode 0 is Context.MODE_PRIVATE.
            super(context, spName, 0);
        }

        @Override
        public void clear() {
            long lastTime = getLong(lastCacheTimeKey, 0);
            String cached = getString(cacheName + moduleId, "");
            super.clear();
            putLong2(lastCacheTimeKey, lastTime);
            putString(cacheName + moduleId, cached);
        }

        public void refresh() {
            clear();
        }

        public String getCachedModule(int cid) {
            return getString(cacheName + cid, "");
        }

        public long getLastCacheTime() {
            return getLong(lastCacheTimeKey, 0);
        }

        public void putCachedModule(int cid, String data) {
            putString(cacheName + cid, data);
        }

        public void setLastCacheTime(long time) {
            putLong2(lastCacheTimeKey, time);
        }
    }
}
