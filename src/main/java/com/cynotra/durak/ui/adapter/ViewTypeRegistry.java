/*
 * Maps entry classes to ItemConfigs, keyed by the hash code of the class name; that key doubles as
 * the RecyclerView view type. createViewHolder turns a view type back into a holder.
 * bindViewHolder finds the config again from the entry itself and fills the holder. Entries or
 * view types with no config fall back to an empty placeholder that is never bound.
 */
package com.cynotra.durak.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cynotra.durak.R;
import com.cynotra.durak.binding.ViewEmptyBinding;
import com.cynotra.durak.ui.adapter.holder.PairBinding;
import com.cynotra.durak.ui.adapter.holder.PairViewHolder;
import com.cynotra.durak.ui.adapter.holder.SingleBinding;
import com.cynotra.durak.ui.adapter.holder.SingleViewHolder;

public class ViewTypeRegistry {

    private SparseArray<ItemConfig> configs = new SparseArray<>();

    public <B extends ViewDataBinding, O extends TapeEntry> void register(Class<O> entryClass, ItemConfig<B, O> config) {
        // Registering the same class again replaces its config; lookups use the exact runtime
        // class, so subclasses of a registered class are not matched.
        configs.put(entryClass.getName().hashCode(), config);
    }

    private int typeKey(Object item) {
        return item.getClass().getName().hashCode();
    }

    @SuppressWarnings("unchecked")
    private ItemConfig findConfig(Object item) {
        return configs.get(typeKey(item));
    }

    int viewTypeOf(Object item) {
        return findConfig(item) != null ? typeKey(item) : -1;
    }

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType != -1) {
            ItemConfig config = configs.get(viewType);
            if (config != null) {
                // A config with a listener always gets a pair holder, which bindViewHolder
                // requires before calling the listener.
                if (config.hasListener()) {
                    return new PairViewHolder(config.createPairView(parent));
                } else {
                    return new SingleViewHolder(config.createView(parent));
                }
            }
        }
        ViewEmptyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_empty, parent, false);
        return new SingleViewHolder(binding);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(RecyclerView.ViewHolder holder, TapeEntry item, int position) {
        ItemConfig config = findConfig(item);
        if (config != null) {
            // A config holds a listener or a binder depending on its constructor; the holder type
            // is checked before each cast.
            if (config.getListener() != null && holder instanceof PairBinding) {
                config.getListener().onItemClick(((PairBinding) holder).getItem(), ((PairBinding) holder).getBinding(), item, position);
            } else if (config.getBinder() != null && holder instanceof SingleBinding) {
                config.getBinder().bind(((SingleBinding) holder).getBinding(), item, position);
            }
        }
    }

}
