package com.fenbevex.newsapps.view.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * A list adapter that binds each holder with the binder registered for its exact class, passing the
 * adapter's whole model.
 */
public abstract class MappedBinderAdapter<M> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Binder<T> {
        void bind(RecyclerView.ViewHolder holder, Object model, int position);
    }

    /**
     * A binder for one holder class and model type.
     */
    public abstract static class GenericBinder<VH extends RecyclerView.ViewHolder, T> implements Binder<T> {

        public GenericBinder() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void bind(RecyclerView.ViewHolder holder, Object model, int position) {
            bindForFeedAtPosition((VH) holder, (T) model, position);
        }

        protected abstract void bindForFeedAtPosition(VH viewHolder, T model, int position);
    }

    private Map<Class<? extends RecyclerView.ViewHolder>, ? extends Binder> binderMap;

    public abstract M getModel();

    public void setBinderMap(Map<Class<? extends RecyclerView.ViewHolder>, ? extends Binder> binderMap) {
        this.binderMap = binderMap;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Binder binder = binderMap != null ? binderMap.get(holder.getClass()) : null;
        if (binder != null) {
            binder.bind(holder, getModel(), position);
        }
    }
}
