package app.network.retrofit;

import h.a.h_2;

import java.util.Map;

import l.b0;
import l.d0;

import p.w.a;
import p.w.b;
import p.w.d_2;
import p.w.f_2;
import p.w.g_2;
import p.w.j_2;
import p.w.n_2;
import p.w.o_2;
import p.w.r;
import p.w.t;

/**
 * 通过Retrofit请求服务器URL
 *
 * 方法请求路径: 域名已经在RetrofitFactory进行初始化拼接
 * 只需要传入路径即可
 */
public interface ApiService {
    @n_2("{path}")
    h_2<d0> postForm(@r(encoded = true, value = "path") String path, @d_2 Map<String, Object> params, @j_2 Map<String, String> headers);

    @n_2("{path}")
    h_2<d0> postBody(@r(encoded = true, value = "path") String path, @a b0 body, @j_2 Map<String, String> headers);

    @f_2("{path}")
    h_2<d0> get(@r(encoded = true, value = "path") String path, @t(encoded = true) Map<String, Object> params, @j_2 Map<String, String> headers);

    @g_2("{path}")
    h_2<d0> head(@r(encoded = true, value = "path") String path, @t Map<String, Object> params, @j_2 Map<String, String> headers);

    @o_2("{path}")
    h_2<d0> putForm(@r(encoded = true, value = "path") String path, @t Map<String, Object> params, @d_2 Map<String, Object> form, @j_2 Map<String, String> headers);

    @b("{path}")
    h_2<d0> delete(@r(encoded = true, value = "path") String path, @t Map<String, Object> params, @d_2 Map<String, Object> form, @j_2 Map<String, String> headers);
}
