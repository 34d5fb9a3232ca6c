/*
 * Loads the invited users, keeps only the user list, and shows each user numbered from 1 with
 * their avatar, name and date.
 */
package com.cynotra.durak.mvp.screens.invites;

import com.bumptech.glide.Glide;
import com.cynotra.durak.DurakApp;
import com.cynotra.durak.R;
import com.cynotra.durak.api.client.model.InvitedUsers;
import com.cynotra.durak.binding.ViewInvitedUserItemBinding;
import com.cynotra.durak.mvp.base.BaseFragment;
import com.cynotra.durak.ui.tape.ListTape;
import com.cynotra.durak.ui.tape.TapeView;
import com.cynotra.durak.util.AppUtils;

/**
 * Users who registered with this user as their referrer.
 */
public class InvitedUsersFragment extends BaseFragment {

    @Override
    protected TapeView createTapeView() {
        return new ListTape<InvitedUsers.User, ViewInvitedUserItemBinding>(getContext(), getString(R.string.invited_users),
                DurakApp.getComponent().getApiRepository().getInvitedUsers().map(invited -> invited.users),
                R.layout.view_invited_user_item, (binding, user, position) -> {
                    // The adapter position starts at 0, so the first row reads "1." and the tenth
                    // reads "10.".
                    binding.position.setText((position + 1) + ".");
                    Glide.with(binding.avatar.getContext()).load(user.avatarUrl).placeholder(R.drawable.avatar).into(binding.avatar);
                    binding.name.setText(user.name);
                    binding.date.setText(AppUtils.formatDateTime(user.date));
                });
    }
}
