/*
 * Fetches lookup lists from the server and caches them in shared storage: six methods each ask the
 * "tags.get" endpoint for one tag type, and getQQKefu asks "Admin/Feedback.getqq" for one contact
 * object. Each success callback parses the JSON with gson and hands the result to
 * compareAndSaveInfoToLocal. That method stores a Base64 copy of the list under one key and its
 * SHA-1 hash under another, and stamps "lastTimeSaveCache". Requests run asynchronously through
 * send, so stored values change only when a callback fires. A transport failure only logs and
 * leaves the cache as it was.
 */
package com.garmefen.maker.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.BaseResult;
import com.garmefen.maker.entity.QQKefu;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.utils.SHA1Util;
import com.garmefen.maker.utils.SharedFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SplashModel extends BaseModel {
    /**
     * Log tag used by the failure messages in this class.
     */
    private final String TAG = "SplashModel";

    /**
     * 获取工作经验列表
     */
    public void getWorkExprienceList() {
        // Asks for the "work_exp" tag type; a parsed list is cached under "keyWorkExperience",
        // with its hash under "tagWorkExp".
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("type", "work_exp");
        send("tags.get", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The anonymous TypeToken keeps the generic type BaseResult<List<TagInfo>> at
                    // runtime, which gson needs to build TagInfo items instead of plain maps.
                    BaseResult<List<TagInfo>> baseResult1 = gson.fromJson(responseInfo.result, new TypeToken<BaseResult<List<TagInfo>>>() {
                    }.getType());
                    compareAndSaveInfoToLocal(baseResult1, "keyWorkExperience", "tagWorkExp");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from parsing or caching removes only the hash key; the Base64
                    // list stored under the data key stays as it was.
                    getSharedFileUtils().remove("tagWorkExp");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure writes nothing, so whatever list was cached before remains
                // in storage.
                Log.d(TAG, "onFailure getWorkExprienceList():" + s);
            }
        });
    }

    /**
     * 获取学历列表
     */
    public void getEducationList() {
        // Same flow as getWorkExprienceList for the "education" type: data goes under
        // "keyEducation", and its hash under "tagEducation".
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("type", "education");
        send("tags.get", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseResult<List<TagInfo>> baseResult1 = gson.fromJson(responseInfo.result, new TypeToken<BaseResult<List<TagInfo>>>() {
                    }.getType());
                    compareAndSaveInfoToLocal(baseResult1, "keyEducation", "tagEducation");
                } catch (Exception e) {
                    e.printStackTrace();
                    getSharedFileUtils().remove("tagEducation");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure getEducationList():" + s);
            }
        });
    }

    /**
     * 获取技能水平列表
     */
    public void getSkillslevel() {
        // Type "level": data goes under "keyLevel", and its hash under "tagSkilllevel".
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("type", "level");
        send("tags.get", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseResult<List<TagInfo>> baseResult1 = gson.fromJson(responseInfo.result, new TypeToken<BaseResult<List<TagInfo>>>() {
                    }.getType());
                    compareAndSaveInfoToLocal(baseResult1, "keyLevel", "tagSkilllevel");
                } catch (Exception e) {
                    e.printStackTrace();
                    getSharedFileUtils().remove("tagSkilllevel");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure getSkillslevel():" + s);
            }
        });
    }

    /**
     * 获取期望薪资列表
     */
    public void getSalary() {
        // Type "wage": data goes under "keySalary", and its hash under "tagSalary".
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("type", "wage");
        send("tags.get", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseResult<List<TagInfo>> baseResult1 = gson.fromJson(responseInfo.result, new TypeToken<BaseResult<List<TagInfo>>>() {
                    }.getType());
                    compareAndSaveInfoToLocal(baseResult1, "keySalary", "tagSalary");
                } catch (Exception e) {
                    e.printStackTrace();
                    getSharedFileUtils().remove("tagSalary");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure getSalary():" + s);
            }
        });
    }

    /**
     * 获取求职类型
     */
    public void getJobType() {
        // Type "nature": data goes under "keyJobType", and its hash under "tagJobType".
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("type", "nature");
        send("tags.get", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseResult<List<TagInfo>> baseResult1 = gson.fromJson(responseInfo.result, new TypeToken<BaseResult<List<TagInfo>>>() {
                    }.getType());
                    compareAndSaveInfoToLocal(baseResult1, "keyJobType", "tagJobType");
                } catch (Exception e) {
                    e.printStackTrace();
                    getSharedFileUtils().remove("tagJobType");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure getJobType():" + s);
            }
        });
    }

    /**
     * 获取公司规模
     */
    public void getCompanyscale() {
        // Type "scale": data goes under "keyScale", and its hash under "scale".
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("type", "scale");
        send("tags.get", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseResult<List<TagInfo>> baseResult1 = gson.fromJson(responseInfo.result, new TypeToken<BaseResult<List<TagInfo>>>() {
                    }.getType());
                    compareAndSaveInfoToLocal(baseResult1, "keyScale", "scale");
                } catch (Exception e) {
                    e.printStackTrace();
                    getSharedFileUtils().remove("scale");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure getCompanyscale():" + s);
            }
        });
    }

    /**
     * QQ客服
     */
    public void getQQKefu() {
        RequestParams params1 = new RequestParams();
        // This endpoint takes the "v" version field instead of a tag type.
        params1.addBodyParameter("v", "3.0");
        send("Admin/Feedback.getqq", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The response data is a single QQKefu object, not a list, so it is parsed
                    // with its own TypeToken.
                    BaseResult<QQKefu> baseResult1 = gson.fromJson(responseInfo.result, new TypeToken<BaseResult<QQKefu>>() {
                    }.getType());
                    // Wraps the one object in a one-element list, and copies the code and message
                    // into a new BaseResult, so that it fits compareAndSaveInfoToLocal, which only
                    // accepts list results. A null data object still gives a list of size 1, so
                    // the empty-data branch there is not taken.
                    List<QQKefu> list = new ArrayList<>();
                    list.add(baseResult1.getData());
                    BaseResult<List<QQKefu>> baseResult2 = new BaseResult<>();
                    baseResult2.setCode(baseResult1.getCode());
                    baseResult2.setMsg(baseResult1.getMsg());
                    baseResult2.setData(list);
                    // Data goes under "QQKefu", and its hash under "tagQQkefu".
                    compareAndSaveInfoToLocal(baseResult2, "QQKefu", "tagQQkefu");
                } catch (Exception e) {
                    e.printStackTrace();
                    getSharedFileUtils().remove("tagQQkefu");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d(TAG, "onFailure getCompanyscale():" + s);
            }
        });
    }

    /**
     * 对比本地缓存并且存储到本地
     */
    private <T> void compareAndSaveInfoToLocal(BaseResult<List<T>> baseResult, String tag, String sharedKey) {
        SharedFileUtils sharedFileUtils = getSharedFileUtils();
        // Code 0 is the only result treated as success; any other code leaves both keys and the
        // timestamp untouched and only logs the server message.
        if (baseResult.getCode() == 0) {
            // A null or empty list clears both the cached data and its hash, so readers find no
            // list instead of a stale one.
            if (baseResult.getData() == null || baseResult.getData().isEmpty()) {
                sharedFileUtils.remove(tag);
                sharedFileUtils.remove(sharedKey);
            } else {
                List<T> list = baseResult.getData();
                String hash = "";
                try {
                    // The hash is taken over the gson JSON of the list, so two responses with
                    // equal items in the same order give the same hash. If hashing throws, hash
                    // keeps its initial value.
                    hash = SHA1Util.sum(gson.toJson(list));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Example: the server sends the same three work-experience tags as last time. The
                // JSON, and so the SHA-1, match the stored "tagWorkExp" value, so only the
                // timestamp is refreshed and the Base64 data is not rewritten.
                if (sharedFileUtils.getString(sharedKey).equals(hash)) {
                    //相同保存当前时间值即可
                    sharedFileUtils.putLong("lastTimeSaveCache", System.currentTimeMillis());
                    return;
                }
                // For a changed list, the new hash, the Base64 data and the timestamp are all
                // written, so the hash stored next to the data describes the list just saved.
                sharedFileUtils.putString(sharedKey, hash);
                sharedFileUtils.putString(tag, ObjectUtil.getBASE64String(list));
                sharedFileUtils.putLong("lastTimeSaveCache", System.currentTimeMillis());
            }
        } else {
            Log.d(TAG, "onFailure compareAndSaveInfoToLocal():" + baseResult.getMsg());
        }
    }
}
