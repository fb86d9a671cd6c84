/*
 * Finds the three views StateListActivity marks with @BindView, assigns them to its fields, and
 * clears those fields on unbind. The one-argument constructor searches the window's decor view. A
 * missing id or a view of the wrong type makes findRequiredViewAsType fail.
 */
package com.caldafen.app_client.ui.component.register;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

@SuppressWarnings("ALL")
public class StateListActivity_ViewBinding extends BaseActivity_ViewBinding {
	private StateListActivity target;

	@UiThread
	public StateListActivity_ViewBinding(StateListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@Override
	public void unbind() {
		StateListActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// The target is cleared first, so a second unbind finds it null and throws instead of
			// clearing twice.
			this.target = null;
			target.progress = null;
			target.list = null;
			target.ivEmptyImage = null;
			super.unbind();
		}
	}

	@UiThread
	public StateListActivity_ViewBinding(StateListActivity target, View source) {
		super(target, source);
		this.target = target;
		target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
		target.list = Utils.findRequiredViewAsType(source, R.id.lvProvince, "field 'list'", RecyclerView.class);
		target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivHistoryEmpty, "field 'ivEmptyImage'", ImageView.class);
	}
}
