/*
 * Shows the user's blocked numbers as a paged, searchable list, with a strip of counts per
 * category, and lets the user add or remove entries. Every load goes through startLoad, which
 * cancels any running LoadTask and starts a new one. A REFRESH clears blockedItems and restarts
 * paging at page 0. A LOAD_MORE, started by the scroll listener while hasMore is set, appends the
 * next page of up to LIMIT rows. blockedItems is shared by the adapter, buildCategories, both
 * removal paths and LoadTask, and a trailing null entry in it marks the load-more row. Removals
 * drop the row and notify the adapter, whose observer rebuilds the categories and picks the
 * content view, and then delete the entry from storage.
 */
package blocklist;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.custom.ViewSwitchLayout;

import ea.CategoryAdapter;
import ea.CategoryItem;

import common.BlockUtils;

import ha.BlockListBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

import ka.Navigator;

import base.BaseFragment;

import z9.AddChoiceDialog;
import z9.ConfirmDialog;
import z9.NumberAddedDialog;
import z9.NumberInputDialog;

import aa.SourceListFragment;

import com.unknownphone.callblocker.helper.BlockHelper;
import com.unknownphone.callblocker.helper.NumberNormalizer;

import ga.BlockRule;
import ga.EndlessScrollListener;
import ga.OnRemoveListener;
import ga.SafeClickListener;
import ga.SimpleTextWatcher;

import logging.AppLogger;

public class BlockListFragment extends BaseFragment {
    private static final String TAG = "BlockListFragment";
    /**
     * Page index the next LoadTask will fetch; reset to 0 on REFRESH and advanced by one in each
     * task's onPreExecute.
     */
    private int pageOffset;
    private BlockListBinding binding;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Current search box text, read by LoadTask.doInBackground; null until the first edit.
     */
    private String searchText;
    private LinearLayoutManager layoutManager;
    /**
     * Set when the last page came back full; onLoadMore clears it with getAndSet, so only one
     * LOAD_MORE starts per full page.
     */
    private AtomicBoolean hasMore;
    private Navigator navigator;
    private ViewSwitchLayout viewSwitcher;
    /**
     * Number passed to newInstance; when non-empty, a confirm dialog for it opens once the view is
     * created.
     */
    private String initialSearch;
    private AppCompatEditText searchInput;
    private BlockedAdapter adapter;
    /**
     * The device's own number from BlockUtils; it and normalizedNumber are passed to every rule
     * parse, match and number delete.
     */
    private String localNumber;
    private String normalizedNumber;
    /**
     * Backing list shared with BlockedAdapter; may end with a null entry standing for the
     * load-more row.
     */
    private List<BlockedNumber> blockedItems;
    private BlockHelper blockHelper;
    /**
     * Last category tapped; null until then. Its name is reapplied as a tag filter after each
     * load.
     */
    private CategoryItem selectedCategory;
    /**
     * Most recent load; it is cancelled before a new one starts and in onDestroy.
     */
    private LoadTask loadTask;
    public static BlockListFragment newInstance(Navigator navigator) {
        BlockListFragment fragment = new BlockListFragment();
        // The navigator is kept in a field, not in the argument Bundle.
        fragment.navigator = navigator;
        return fragment;
    }
    public static BlockListFragment newInstance(Navigator navigator, String searchText) {
        BlockListFragment fragment = new BlockListFragment();
        fragment.navigator = navigator;
        // The text goes to initialSearch, which drives confirmBlock, not into the search box.
        fragment.initialSearch = searchText;
        return fragment;
    }
    /**
     * Counts rows per category tag. Example: with two non-All labels P and Q and rows tagged Q, Q
     * and untagged, the counts are P=0 and Q=2, and the result is [All(3), Q(2), P(0)].
     */
    private List<CategoryItem> buildCategories() {
        // An empty list yields no categories at all, not even All.
        if (blockedItems == null || blockedItems.isEmpty()) return new ArrayList<>();
        List<CategoryItem> items = new ArrayList<>();
        for (CategoryType type : CategoryType.values()) {
            if (type == CategoryType.All) continue;
            items.add(new CategoryItem(type.getLabel(), 0));
        }
        for (BlockedNumber blockedItem : blockedItems) {
            // Null rows and untagged rows are skipped. Tags are matched to labels with
            // case-sensitive equals, so a tag matching no label counts only toward All.
            if (blockedItem == null || TextUtils.isEmpty(blockedItem.getTag())) continue;
            for (CategoryItem item : items) {
                if (item.getName().equals(blockedItem.getTag())) {
                    item.setCount(item.getCount() + 1);
                }
            }
        }
        Collections.sort(items, (a, b) -> compareByName(a, b));
        // This sort sets the final order: count descending, with ties broken by name ignoring
        // case.
        Collections.sort(items, (a, b) -> compareByCountDesc(a, b));
        // All goes first, and its count is blockedItems.size(), which includes the trailing null
        // row when one is present.
        items.add(0, new CategoryItem(CategoryType.All.getLabel(), blockedItems.size()));
        return items;
    }
    private static int compareByName(CategoryItem a, CategoryItem b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
    private static int compareByCountDesc(CategoryItem a, CategoryItem b) {
        // Counts are non-negative, so the subtraction is safe. Example: a=5 and b=2 give -3, so a
        // sorts before b.
        int diff = b.getCount() - a.getCount();
        return diff != 0 ? diff : a.getName().compareToIgnoreCase(b.getName());
    }
    private void openListScreen() {
        Fragment fragment = CategoryListFragment.newInstance(navigator);
        navigator.navigateTo(fragment, CategoryListFragment.class.getSimpleName());
    }
    private void startLoad(LoadTask.LoadMode mode) {
        Log.d(TAG, mode.name() + ": " + pageOffset);
        // Cancelling means the old task's onPostExecute is not called, so its rows never reach
        // blockedItems.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask(this, mode);
        loadTask.execute();
    }
    private void selectCategory(CategoryItem item) {
        selectedCategory = item;
        // Filters the adapter by the category name. A category with no rows shows switcher index
        // 2; otherwise index 0.
        adapter.getTagFilter().filter(selectedCategory.getName());
        if (item.getCount() == 0) {
            viewSwitcher.setView(2);
            return;
        }
        viewSwitcher.setView(0);
    }
    private void removeBlocked(int position, BlockedNumber blockedNumber) {
        // Out-of-range positions skip the list update, but the storage delete below still runs.
        if (position < blockedItems.size()) {
            blockedItems.remove(position);
            // notifyItemRemoved reaches the observer registered in onViewCreated, which refreshes
            // the categories and the switcher.
            adapter.notifyItemRemoved(position);
        }
        // The storage delete runs off the main thread through RemoveTask.
        new RemoveTask(this, blockedNumber).execute();
    }
    private void unblockNumber(BlockRule block, String number) {
        ListIterator<BlockedNumber> iterator = blockedItems.listIterator();
        while (iterator.hasNext()) {
            // nextIndex is read before next(), so it is the index of current.
            int nextIndex = iterator.nextIndex();
            BlockedNumber current = iterator.next();
            // The null load-more row matches nothing.
            if (current != null && BlockUtils.matches(current.getNumber(), block, normalizedNumber, localNumber)) {
                iterator.remove();
                adapter.notifyItemRemoved(nextIndex);
                // Only the first matching row is removed from the list.
                break;
            }
        }
        // Deletes from storage on the calling thread by number, even when no row in the list
        // matched.
        blockHelper.deleteByNumber(number, normalizedNumber, localNumber);
    }
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed, and it only hides the keyboard. Searching itself is
        // started by the text watcher on each edit. Other actions return false for default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (getActivity() != null) {
                BlockUtils.hideKeyboard(getActivity());
            }
            return true;
        }
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BlockListBinding.inflate(inflater, container, false);
        // Views are cached in fields because the dialogs, the observer and LoadTask use them
        // outside this method.
        viewSwitcher = binding.contentSwitcher;
        recyclerView = binding.blockedList;
        searchInput = binding.searchInput;
        return binding.getRoot();
    }
    public int getViewIndex() {
        return viewSwitcher.getIndex();
    }
    private void confirmRemove(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= blockedItems.size()) {
            return;
        }
        BlockedNumber number = blockedItems.get(position);
        // The row object is captured now and handed to RemoveTask; the list row is still removed
        // by position.
        Dialog dialog = new ConfirmDialog(getContext(), () -> removeBlocked(position, number), number.getNumber());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // Keeps a pending load from delivering results to a destroyed fragment.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
    private void confirmBlock(String number) {
        // The rule is parsed once, before the dialog opens; unblockNumber uses it to find the
        // matching row.
        BlockRule block = BlockUtils.parseRule(number, normalizedNumber, localNumber);
        Dialog dialog = new ConfirmDialog(getContext(), () -> unblockNumber(block, number), number);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    private void showAddDialog() {
        Context context = getContext();
        Dialog dialog = new AddChoiceDialog(context, new AddChoiceDialog.Listener() {
            @Override
            public void onManualEntry() {
                // getContext() can return null once the fragment is detached. The context captured earlier
                // is checked again here, before a nested dialog is built on it.
                if (context == null) return;
                // This dialog shadows the outer dialog variable inside this callback.
                Dialog dialog = new NumberInputDialog(context, new NumberInputDialog.Listener() {
                    @Override
                    public void onNumberEntered(String number) {
                        BlockedNumber item = new BlockedNumber();
                        // A manual entry has type 0 and an empty name, so its buildAvatar returns
                        // null.
                        item.setType((short) 0);
                        item.setName("");
                        item.setNumber(number);
                        // A new BlockHelper is built from getContext() at callback time, not from
                        // the fragment's blockHelper.
                        new BlockHelper(getContext()).addBlocked(item);
                        // Reloads from page 0 so the new entry shows in the list.
                        startLoad(LoadTask.LoadMode.REFRESH);
                        Dialog addedDialog = new NumberAddedDialog(getActivity(), item.getNumber());
                        if (!addedDialog.isShowing()) {
                            addedDialog.show();
                        }
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            @Override
            public void onFromList() {
                openListScreen();
            }
            @Override
            public void onFromRecent() {
                // The string argument selects which source SourceListFragment shows.
                Fragment fragment = SourceListFragment.newInstance(navigator, "Recent");
                navigator.navigateTo(fragment, SourceListFragment.class.getSimpleName());
            }
            @Override
            public void onFromContacts() {
                Fragment fragment = SourceListFragment.newInstance(navigator, "Contacts");
                navigator.navigateTo(fragment, SourceListFragment.class.getSimpleName());
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    public void resetView() {
        // Index 0 is the same view onRequestPermissionsResult restores.
        binding.permissionSwitcher.setView(0);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        // On first display, this follows the REFRESH started in onViewCreated, which startLoad
        // then cancels.
        startLoad(LoadTask.LoadMode.REFRESH);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        blockHelper = new BlockHelper(view.getContext());
        // Starts false so that scrolling cannot trigger LOAD_MORE before the first page arrives.
        hasMore = new AtomicBoolean(false);
        localNumber = BlockUtils.getLocalNumber(getContext());
        normalizedNumber = NumberNormalizer.normalize(localNumber);
        // If the animation throws an Error, a static gradient drawable is shown instead.
        try {
            binding.animationView.setAnimation(R.raw.bg_block_phone_animation);
        } catch (Error error) {
            AppLogger.log("Lottie animation crash");
            binding.animationView.setImageDrawable(getResources().getDrawable(R.drawable.bg_blocked_gradient));
        }
        blockedItems = new ArrayList<>();
        adapter = new BlockedAdapter(blockedItems, new OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                confirmRemove(position);
            }
        });
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // blockedItems is still empty here, so the category strip starts empty until the first
        // load fills it.
        categoryAdapter = new CategoryAdapter(buildCategories(), this::selectCategory);
        binding.categoryList.addItemDecoration(new SpacingDecoration(view.getContext()));
        binding.categoryList.setAdapter(categoryAdapter);
        // Only onItemRangeRemoved is overridden, so this observer reacts to the removal paths. It
        // does not react to notifyDataSetChanged, because onPostExecute updates the views itself.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Example: no rows and no search text give index 1; no rows with search text "55"
                // give index 2; any rows give index 0.
                viewSwitcher.setView(blockedItems.size() == 0 ? TextUtils.isEmpty(searchText) ? 1 : 2 : 0);
                // The category strip is rebuilt and shown unless the list is empty and no search
                // is active.
                if (blockedItems.size() != 0 || !TextUtils.isEmpty(searchText)) {
                    categoryAdapter.setItems(buildCategories());
                    binding.categoryContainer.setVisibility(View.VISIBLE);
                    return;
                }
                binding.categoryList.setVisibility(View.GONE);
                binding.categoryContainer.setVisibility(View.GONE);
            }
        });
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // getAndSet lets only the first scroll callback for a full page start a load.
                if (!hasMore.getAndSet(false)) return;
                startLoad(LoadTask.LoadMode.LOAD_MORE);
            }
        });
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextEdited(Editable editable) {
                searchText = editable.toString();
                // Every edit restarts the load from page 0, cancelling any load still running.
                startLoad(LoadTask.LoadMode.REFRESH);
            }
        });
        binding.addButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showAddDialog();
            }
        });
        startLoad(LoadTask.LoadMode.REFRESH);
        // Any missing permission switches the permission area to index 1.
        if (!BlockUtils.getMissingPermissions(view.getContext()).isEmpty()) {
            binding.permissionSwitcher.setView(1);
        }
        // The request code 763 is matched in onRequestPermissionsResult.
        binding.permissionButton.setOnClickListener(v -> requestPermissions(BlockUtils.getMissingPermissions(v.getContext()).toArray(new String[0]), 763));
        if (!TextUtils.isEmpty(initialSearch)) {
            // Posting defers the dialog to a later main-thread message, after onViewCreated
            // returns.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    confirmBlock(initialSearch);
                }
            });
        }
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 763) {
            // For this code, the permission area returns to index 0 whatever grantResults holds.
            binding.permissionSwitcher.setView(0);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Static, and holding the fragment only through a WeakReference, so a running task does not
     * keep the fragment reachable.
     */
    private static class LoadTask extends AsyncTask<Void, Void, List<BlockedNumber>> {
        private WeakReference<BlockListFragment> fragmentRef;
        private LoadMode mode;
        /**
         * Page index captured in onPreExecute and used by doInBackground.
         */
        private int page;
        LoadTask(BlockListFragment fragment, LoadMode mode) {
            fragmentRef = new WeakReference<>(fragment);
            this.mode = mode;
        }
        @Override
        protected void onPreExecute() {
            BlockListFragment fragment = fragmentRef.get();
            // Nothing is reset when the fragment is gone, removing or detached; page then stays 0.
            if (fragment == null || fragment.isRemoving() || fragment.isDetached()) return;
            try {
                if (mode == LoadMode.REFRESH) {
                    // Switcher index 3 is shown while a refresh loads.
                    fragment.viewSwitcher.setView(3);
                    fragment.layoutManager.removeAllViews();
                    // Cleared so that scrolling cannot queue a LOAD_MORE while the refresh is
                    // running.
                    fragment.hasMore.set(false);
                    fragment.blockedItems.clear();
                    // Reset to 0 so that the post-increment below gives page 0 and leaves
                    // pageOffset at 1 for the next LOAD_MORE.
                    fragment.pageOffset = 0;
                }
                // The post-increment means this task fetches page pageOffset and the next one
                // fetches page pageOffset+1. A cancelled task has still advanced the counter.
                page = fragment.pageOffset++;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        @Override
        protected List<BlockedNumber> doInBackground(Void... params) {
            BlockListFragment fragment = fragmentRef.get();
            if (fragment == null) return null;
            // Skips the query when the fragment is removing or detached; onPostExecute then
            // receives null.
            if (fragment.isRemoving() || fragment.isDetached()) return null;
            try {
                BlockHelper helper = new BlockHelper(fragment.getContext());
                // Asks for at most LIMIT rows matching the current search text on the captured
                // page.
                return helper.getBlocked(fragment.searchText, page, LIMIT);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Runs on the UI thread, which alone changes blockedItems; a cancelled task never gets
         * here, so its rows are dropped.
         */
        @Override
        protected void onPostExecute(List<BlockedNumber> candidates) {
            BlockListFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isRemoving() || fragment.isDetached()) return;
            try {
                // remove(Object) drops the old load-more marker first, so new rows are appended
                // before any new marker.
                fragment.blockedItems.remove(null);
                for (BlockedNumber number : candidates) {
                    // contains uses BlockedNumber.equals, which compares ids, so rows already held
                    // are skipped.
                    if (!fragment.blockedItems.contains(number)) {
                        fragment.blockedItems.add(number);
                    }
                }
                // A full page implies there may be more. Example: 50 rows set hasMore; 49 rows
                // clear it.
                fragment.hasMore.set(candidates.size() >= LIMIT);
                // a null entry stands for the load-more row at the end of the list
                if (fragment.hasMore.get() && !fragment.blockedItems.contains(null)) {
                    fragment.blockedItems.add(null);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.viewSwitcher.setView(fragment.blockedItems.size() == 0 ? TextUtils.isEmpty(fragment.searchText) ? 1 : 2 : 0);
                // After the line above, only index 1 (no rows and no search) passes this test, and
                // the category strip is hidden.
                if (fragment.viewSwitcher.getIndex() != 0 && fragment.viewSwitcher.getIndex() != 2) {
                    if (!TextUtils.isEmpty(fragment.searchText)) return;
                    fragment.binding.categoryList.setVisibility(View.GONE);
                    fragment.binding.categoryContainer.setVisibility(View.GONE);
                    return;
                }
                fragment.binding.categoryList.setVisibility(View.VISIBLE);
                fragment.binding.categoryContainer.setVisibility(View.VISIBLE);
                // Counts are rebuilt from the merged list, including rows from earlier pages.
                List<CategoryItem> categories = fragment.buildCategories();
                fragment.categoryAdapter.setItems(categories);
                // Reapplies the current tag filter to the freshly loaded list once a category has
                // been chosen; until then nothing is filtered.
                if (fragment.selectedCategory == null) return;
                fragment.adapter.getTagFilter().filter(fragment.selectedCategory.getName());
                // Looks up the selected category in the new counts and shows index 2 when it now
                // has no rows.
                for (CategoryItem item : categories) {
                    if (item.getName().equals(fragment.selectedCategory.getName())) {
                        if (item.getCount() == 0) {
                            fragment.viewSwitcher.setView(2);
                        } else {
                            fragment.viewSwitcher.setView(0);
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        /**
         * Page size; a page returning this many rows is how a further page is detected.
         */
        private static final int LIMIT = 50;
        private enum LoadMode {REFRESH, LOAD_MORE}
    }
    /**
     * Deletes one row from storage in the background; no UI work follows it.
     */
    private static class RemoveTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<BlockListFragment> fragmentRef;
        private BlockedNumber blockedNumber;
        RemoveTask(BlockListFragment fragment, BlockedNumber blockedNumber) {
            fragmentRef = new WeakReference<>(fragment);
            this.blockedNumber = blockedNumber;
        }
        @Override
        protected void onPreExecute() {}
        @Override
        protected Void doInBackground(Void... params) {
            BlockListFragment fragment = fragmentRef.get();
            if (fragment == null) return null;
            // The delete is skipped if the fragment is gone, removing or detached.
            if (fragment.isRemoving() || fragment.isDetached()) return null;
            try {
                BlockHelper helper = new BlockHelper(fragment.getContext());
                helper.deleteBlocked(blockedNumber);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
