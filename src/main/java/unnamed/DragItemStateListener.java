/*
 * Swaps a list row's background as an ItemTouchHelper drag starts and ends, so the row being
 * dragged stands out. The context kept from construction is used only to load the idle drawable.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.tuya.smart.family.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

public class DragItemStateListener implements OnItemStateChangedListener {
    private Context context;

    public DragItemStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // Only the drag and idle states change the background; a swipe or any other state leaves
        // the row as it is.
        switch (i) {
            case ItemTouchHelper.ACTION_STATE_DRAG:
                viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
                break;
            case ItemTouchHelper.ACTION_STATE_IDLE:
                ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(context, R.drawable.family_selector_white));
                break;
            default:
                break;
        }
    }
}
