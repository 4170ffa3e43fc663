/*
 * Queues dialogs per host activity, keyed by the activity's hash code, and decides which one shows
 * next. addDialog puts a dialog in its activity's list and shows it at once only when the list was
 * empty. removeDialog drops a finished dialog and calls showNextDialog, which shows the head and
 * then tries to show and dequeue every dialog flagged isShowInOrder. A separate set of dialog hash
 * codes holds pending marks through markPending, isMarked and unmarkDialog.
 */
package app.mvp.view.dialog;

import androidx.fragment.app.FragmentActivity;

import com.torvetec.module.framework.base.view.widget.dialog.BaseDialog;

import app.util.log.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 处理弹框的逻辑
 */
public class DialogManager {

    public static DialogManager instance;
    // activityKey -> 弹框
    public Map<Integer, List<BaseDialog>> dialogsByActivity = new HashMap<>();
    // 挂起等操作
    public Set<Integer> dialogIds = new HashSet<>();

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void addDialog(FragmentActivity activity, BaseDialog dialog) {
        if (activity == null || dialog == null) {
            LogUtils.logTrace("BaseDialog", "Add dialog fail: activity = " + activity + "; dialog = " + dialog);
            return;
        }
        List<BaseDialog> dialogList = dialogsByActivity.get(activity.hashCode());
        // 不存在队列，生成新的
        if (dialogList == null) {
            dialogList = new LinkedList<>();
            dialogsByActivity.put(getActivityKey(activity), dialogList);
        }
        // 表示当前队列中不存在dialog
        if (dialogList.size() <= 0) {
            // 添加列表
            dialogList.add(dialog);
            showNextDialog(activity);
        } else {
            // 按优先级插入到队列中
            if (!dialog.isShowInOrder()) {
                // Passes over every dialog that is showing or has a showMode at least as high, and
                // stops at the first waiting one with a lower showMode. With [A showing mode 1, B
                // mode 3, C mode 1] and new D mode 2, index goes 1, 2, then stops at C, giving [A,
                // B, D, C]; equal modes keep arrival order.
                int index = 0;
                for (BaseDialog baseDialog : dialogList) {
                    if (baseDialog.isShowing() || dialog.showMode <= baseDialog.showMode) {
                        index++;
                    } else {
                        break;
                    }
                }
                dialogList.add(index, dialog);
            } else {
                // In-order dialogs go to the tail; in both branches nothing is shown here, so the
                // new dialog waits until removeDialog calls showNextDialog.
                dialogList.add(dialog);
            }
        }
    }

    public void markPending(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        // Stored by hashCode in a set, so marking the same dialog twice keeps one entry.
        dialogIds.add(dialog.hashCode());
    }

    public void removeActivity(FragmentActivity activity) {
        // 清除该Activity对应的弹框队列
        dialogsByActivity.remove(getActivityKey(activity));
    }

    public final int getActivityKey(FragmentActivity activity) {
        return activity == null ? -1 : activity.hashCode();
    }

    public boolean isMarked(int dialogId) {
        return dialogIds.contains(dialogId);
    }

    public void removeDialog(BaseDialog dialog) {
        if (dialog == null) {
            LogUtils.logTrace("BaseDialog", "Remove dialog fail: dialog = " + dialog);
            return;
        }
        // 获取dialog
        List<BaseDialog> dialogList = dialogsByActivity.get(getActivityKey(dialog.getActivity()));
        if (dialogList != null) {
            dialogList.remove(dialog);
            if (!dialogList.isEmpty()) {
                showNextDialog(dialog.getActivity());
            }
        }
    }

    public void unmarkDialog(int dialogId) {
        dialogIds.remove(dialogId);
    }

    /**
     * 显示队列中下一个可以进行显示的Dialog
     */
    public void showNextDialog(FragmentActivity activity) {
        if (activity == null) {
            LogUtils.logTrace("BaseDialog", "Show next dialog fail: activity is null.");
            return;
        }
        List<BaseDialog> dialogList = dialogsByActivity.get(getActivityKey(activity));
        if (dialogList == null || dialogList.isEmpty()) {
            LogUtils.logTrace("BaseDialog", "Show next dialog fail: " + (dialogList == null ? "dialogList is null." : "dialogList.size() = " + dialogList.size()));
            return;
        }
        // The head is shown whatever its ordering flag; it stays queued unless it is an in-order
        // dialog, which the loop below removes once it is showing.
        BaseDialog currentDialog = dialogList.get(0);
        if (!currentDialog.isShowing()) {
            currentDialog.showRightNow(activity);
        }
        Iterator<BaseDialog> iterator = dialogList.iterator();
        while (iterator.hasNext()) {
            BaseDialog nextDialog = iterator.next();
            if (!nextDialog.isShowInOrder()) {
                continue;
            }
            // Short-circuit: an in-order dialog already showing is dequeued without a second show,
            // while one that showRightNow fails to show stays for the next pass.
            if (nextDialog.isShowing() || nextDialog.showRightNow(activity)) {
                iterator.remove();
            }
        }
    }

}
