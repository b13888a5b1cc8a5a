package io.ellefen.amaretto.ui._main;

import adult.dating.secret.R;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui._base.BaseFragment;
import io.ellefen.amaretto.ui.search_users.adapters.UserListAdapter;
import io.ellefen.amaretto.ui.search_users.search.SearchPresenter;

import java.util.List;

/**
 * The search results shown to a non-member over the search, in a grid, next to the pay gate.
 */
public class PromoResultFragment extends BaseFragment {

    public static final String TAG = "PromoResultFragment";

    private List<UserUI> users;
    private SearchPresenter presenter;

    public void setUsers(List<UserUI> users, SearchPresenter presenter) {
        this.users = users;
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_promo_result, container, false);
        UserListAdapter adapter = new UserListAdapter(getActivity(), getFragmentManager(), users, presenter);
        adapter.setGridStyle(true);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.promoRecyclerView);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.setAdapter(adapter);
        root.findViewById(R.id.closePromo).setOnClickListener(v -> getFragmentManager().popBackStack());
        return root;
    }
}
