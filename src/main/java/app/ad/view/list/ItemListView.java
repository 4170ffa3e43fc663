/*
 * View contract for showing a whole list of module data beans, or one bean together with its
 * original position.
 */
package app.ad.view.list;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import app.mvp.view.ToastView;

import java.util.List;

public interface ItemListView extends ToastView {

    void showList(List<ModuleDataBean> moduleDataBeanList);

    void showItem(ModuleDataBean bean, int originalPosition);

}
