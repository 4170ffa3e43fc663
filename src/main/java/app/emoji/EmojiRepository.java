/*
 * Supplies emoji module data from either an encrypted SharedPreferences cache or the network.
 * EmojiRemoteSource fetches modules through its inherited ModuleRepository methods. Its
 * onModuleParsed override encrypts and stores each JSON response that has content, and it stamps
 * the time when the top-level module (ApiConfig.cloudIdFourth) is saved. EmojiCache keeps those
 * strings under "emoji_cache" plus the module id. fetchModuleData and fetchEmojiModule choose
 * between decrypting that cache and calling fetchModule, and they deliver the results on the
 * Android main thread.
 */
package app.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.component.BaseComponent;
import app.database.DatabaseWrapper;
import app.module.data.ModuleRepository;
import app.net.request.ApiConfig;
import app.net.request.security.DesCipher;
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

/**
 * The factories below supply the cache and network parts used here as prefs and network. The
 * database factory returns null.
 */
public class EmojiRepository extends BaseComponent<EmojiRepository.EmojiCache, DatabaseWrapper, EmojiRepository.EmojiRemoteSource> {
    public EmojiRepository(Context context) {
        super(context);
    }

    @Override
    public DatabaseWrapper createDatabase() {
        return null;
    }

    @Override
    public EmojiCache createPrefs() {
        return new EmojiCache(context);
    }

    @Override
    public EmojiRemoteSource createNetwork() {
        return new EmojiRemoteSource(context);
    }

    /**
     * Returns the top-level module list. Once more than 24 hours (86,400,000 ms) have passed since
     * lastCacheTime, it emits the cached copy first through concat, if one was ever saved, and
     * then the network result, so a subscriber may get two values. Inside the window it emits only
     * the decrypted cache.
     */
    public Observable<ModuleDataBean> fetchModuleData() {
        // 每24小时刷新一次缓存
        if (System.currentTimeMillis() - prefs.getLastCacheTime() > 86400000) {
            Observable<ModuleDataBean> cache = null;
            // A lastCacheTime of 0 means no top-level data was saved yet, so there is no cached
            // value to emit ahead of the network.
            if(prefs.getLastCacheTime() != 0) {
                cache = Observable.just(network.parseModuleData(ApiConfig.cloudIdFourth, prefs.getCachedJson(ApiConfig.cloudIdFourth)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
            Observable<ModuleDataBean> remote =  network.fetchModule(ApiConfig.cloudIdFourth, 0)
                    .observeOn(Schedulers.io())
                    .map(moduleDataBean -> {
                        if (moduleDataBean != null) {
                            // Only a result with a positive id and at least one child clears the
                            // child-module caches. clear() keeps the timestamp and the top-level
                            // JSON.
                            if (moduleDataBean.getModuleId() > 0 && moduleDataBean.getChildmodules() != null && !moduleDataBean.getChildmodules().isEmpty()) {
                                prefs.refreshCache();
                            }
                        }
                        return moduleDataBean;
                    }).observeOn(AndroidSchedulers.mainThread());
            return cache == null ? remote : Observable.concat(cache, remote);
        } else {
            return Observable.just(network.parseModuleData(ApiConfig.cloudIdFourth, prefs.getCachedJson(ApiConfig.cloudIdFourth)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Returns one child module. The stored string for moduleId is read on an io thread. If it is
     * empty, fetchModule(moduleId, 0) is called; otherwise the stored text is decrypted and
     * parsed. No age check is made on this per-module cache.
     */
    public Observable<ModuleDataBean> fetchEmojiModule(int moduleId) {
        return Observable.just(0).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(integer -> {
                    String cache = prefs.getCachedJson(moduleId);
                    if (TextUtils.isEmpty(cache)) {
                        return network.fetchModule(moduleId, 0);
                    } else {
                        return Observable.just(network.parseModuleData(moduleId, cache));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * SharedPreferences file "emoji_sp" that holds lastCacheTime and one encrypted JSON string per
     * module id.
     */
    public class EmojiCache extends SharedPrefsWrapper {

        public EmojiCache(Context context) {
            super(context, "emoji_sp", 0);
        }

        /**
         * Reads lastCacheTime and the top-level module's JSON before wiping the file, then writes
         * them back, so only child-module entries are dropped.
         */
        @Override
        public void clear() {
            long lastCacheTime = getLong("lastCacheTime", 0);
            String cache = getString("emoji_cache" + ApiConfig.cloudIdFourth, "");
            super.clear();
            putLong2("lastCacheTime", lastCacheTime);
            putString("emoji_cache" + ApiConfig.cloudIdFourth, cache);
        }

        public void refreshCache() {
            clear();
        }

        /**
         * Returns 0 when no time was ever stored.
         */
        public long getLastCacheTime() {
            return getLong("lastCacheTime", 0);
        }

        public String getCachedJson(int moduleId) {
            return getString("emoji_cache" + moduleId, "");
        }

        public void putCachedJson(int moduleId, String json) {
            putString("emoji_cache" + moduleId, json);
        }

        public void setLastCacheTime(long now) {
            putLong2("lastCacheTime", now);
        }

    }

    public class EmojiRemoteSource extends ModuleRepository {
        public EmojiRemoteSource(Context context) {
            super(context);
        }

        /**
         * Reads the object under data, then the key moduleId, from the raw response. The object
         * counts as data when it is a module with a non-zero id and children, or a list with
         * contents. Only such responses are encrypted and stored, so an empty reply does not
         * replace what is cached.
         */
        @Override
        public void onModuleParsed(int moduleId, String json) {
            if (json != null) {
                ModuleDataBean moduleDataBean = new Gson().fromJson(
                        new JsonParser().parse(json).getAsJsonObject().get("data").getAsJsonObject().get(moduleId + ""),
                        ModuleDataBean.class
                );
                boolean hasData = moduleDataBean != null && (
                        // is module
                        (moduleDataBean.getModuleId() != 0 && moduleDataBean.getChildmodules() != null && !moduleDataBean.getChildmodules().isEmpty()) ||
                        // is emoji list
                        ((moduleDataBean.getContents() != null) && (!moduleDataBean.getContents().isEmpty())));
                if (hasData) {
                    // Only a save of the top-level module restarts the 24-hour window that
                    // fetchModuleData checks.
                    if (moduleId == ApiConfig.cloudIdFourth) {
                        prefs.setLastCacheTime(System.currentTimeMillis());
                    }
                    try {
                        // The trimmed JSON is stored encrypted. If encryption throws, the
                        // exception is printed and nothing is written.
                        String encrypt = DesCipher.encryptString(json.trim(), "DES_KEY_PLACEHOLDER");
                        prefs.putCachedJson(moduleId, encrypt);
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Decrypts the stored string, then parses it as a single module for the top-level id and
         * as a module tree for any other id. Any of the caught crypto or encoding failures yields
         * an empty ModuleDataBean rather than null.
         */
        public ModuleDataBean parseModuleData(int moduleId, String json) {
            try {
                // 解密json decrypt
                String decrypt = DesCipher.decrypt(json, "DES_KEY_PLACEHOLDER");
                if (moduleId == ApiConfig.cloudIdFourth) {
                    return parseModule(moduleId, decrypt);
                } else {
                    return parseModuleTree(moduleId, decrypt);
                }
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return new ModuleDataBean();
        }
    }
}
