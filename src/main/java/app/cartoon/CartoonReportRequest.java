/*
 * Builds the signed POST request that asks the server to generate a cartoon report for one image
 * and cartoon setting, and returns the inherited buildRequest result as an Observable of
 * CartoonModelResult.
 */
package app.cartoon;

import android.content.Context;

import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.photoedit.cartoon.bean.CartoonModelResult;
import com.torvetec.module.photoedit.cartoon.bean.CartoonParam;
import com.torvetec.module.photoedit.filter.processor.age.S3InfoBean;

import app.net.request.ApiConfig;
import app.net.request.SignedHttpRequestBuilder;
import app.network.BaseNetworkApi;

import io.reactivex.Observable;

public class CartoonReportRequest extends BaseNetworkApi {

    public CartoonReportRequest(Context context) {
        super(context);
    }

    /**
     * 生成报告
     */
    public Observable<CartoonModelResult> generateReport(String moduleId, S3InfoBean image, CartoonParam cartoonParam) {

        SignedHttpRequestBuilder<CartoonModelResult> builder = new SignedHttpRequestBuilder<>(context);
        builder.setRequestType(2);
        builder.setUrl(ApiConfig.faccoreUrl);
        builder.setPath("/api/v1/cartoon/report/generate");
        builder.setMethod(BaseHttpRequestBuilder.METHOD.POST);
        builder.addRequestParams("image", image);
        builder.addRequestParams("cartoon_param", cartoonParam);
        // time_limit is always sent as false, while image and cartoonParam are added as the
        // objects themselves.
        builder.addRequestParams("time_limit", Boolean.FALSE);
        builder.addRequestParams("module_id", moduleId);
        // The response class matches the builder's and the returned Observable's type parameter.
        builder.setResponseClass(CartoonModelResult.class);

        return buildRequest(builder);
    }
}
