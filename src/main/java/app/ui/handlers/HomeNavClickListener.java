/*
 * Handles the home screen's two buttons, with the action fixed at construction. Action 0 moves the
 * host MainActivity's bottom navigation to the store tab, and any other action starts
 * PlansActivity.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.MainActivity;
import com.calveto.ereader.ui.PlansActivity;

import app.binding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class HomeNavClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeNavClickListener(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        HomeFragment homeFragment = this.fragment;
        switch (action) {
            case 0:
                FragmentActivity hostActivity = homeFragment.getActivity();
                // With no host activity, or one that is not a MainActivity, action 0 does nothing.
                MainActivity mainActivity = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
                if (mainActivity != null) {
                    MainBinding mainBinding = mainActivity.binding;
                    // A MainActivity whose binding is not yet set throws here instead of doing
                    // nothing.
                    if (mainBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Selecting the item drives the bottom navigation as if the store tab had been
                    // tapped.
                    mainBinding.bottomNav.setSelectedItemId(R.id.tab_store);
                    break;
                }
                break;
            default:
                Context context = homeFragment.requireContext();
                homeFragment.startActivity(new Intent(context, PlansActivity.class));
                break;
        }
    }
}
