/*
 * Fetches the list of areas of the given type as an Observable. On subscription it posts type
 * under the area.get method through the signed send path, then hands the reply body to
 * parseToBaseResultList.
 */
package com.garmefen.maker.model;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmefen.maker.entity.AreaInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class AddressModel extends BaseModel{
	public Observable<List<AreaInfo>> getAddressList(final String type) {
        return Observable.create(new ObservableOnSubscribe<List<AreaInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AreaInfo>> emitter) throws Exception {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", type);
                send("area.get", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty list, like a missing one, ends the stream with
                        // NoMoreDataException instead of emitting an empty list.
                        parseToBaseResultList(responseInfo.result, emitter, AreaInfo.class, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures surface unchanged as the stream's error.
                        emitter.onError(e);
                    }
                });
            }
        });
    }
}
