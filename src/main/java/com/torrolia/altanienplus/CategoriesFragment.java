/*
 * Shows categories in a four-column grid, with the source chosen by the MODE argument. Mode 0
 * reads live categories for parentId from dataManager at once. Mode 1 loads every category through
 * CategoryLoader and fills the list in its callback: the full result goes to allCategories and
 * matches for parentId are appended to categories. The adapter always reads the categories field,
 * so that field is the single list on screen. A tap opens the channels, series or movies screen
 * with the category's id and name and records the id in MyApplication.
 */
package com.torrolia.altanienplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {
    private RecyclerView categoriesList;
    /**
     * List the adapter binds from; mode 0 replaces it, mode 1 appends to the empty list made in
     * onCreateView.
     */
    public List<Category> categories;
    /**
     * Filled only by the mode 1 callback; in mode 0 it stays the empty list from onCreateView.
     */
    public List<Category> allCategories;
    private CategoriesAdapter adapter;
    NetworkManager networkManager;
    ImageLoader imageLoader;
    int columnWidth;
    int imageHeight;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * 0 selects live categories and the channels screen; 1 selects loaded movie and series
     * categories.
     */
    private int mode;

    /**
     * Stays 0 unless the arguments carry IS_CHILD set to true.
     */
    private int parentId = 0;
    private Boolean isChild = false;

    public CategoriesFragment() {

    }

    private Context context = null;

    public void setContext(Context context) {
        this.context = context;
    }

    private void loadCategories() {
        // Any exception while loading is swallowed, which leaves the grid empty with no message.
        try {
            if (mode == 0) {
                // Live
                categories = MyApplication.dataManager.getCategoriesByParent(parentId);
                setupAdapter(categories);
            }
            else if (mode == 1) {
                // Movies and series
                CategoryLoader categoryLoader = new CategoryLoader();
                categoryLoader.setListener(new CategoryLoader.CategoryLoadListener() {
                    @Override
                    public void onCategoriesLoaded(List<Category> categoryList) {
                        Log.i("Categories", "" + categoryList.size());
                        allCategories = categoryList;
                        // Example: with parentId 0 and loaded parentIds 0, 5 and 0, two categories
                        // are appended and the third is skipped.
                        for (Category c : allCategories) {
                            if (c.parentId == parentId) {
                                categories.add(c);
                            }
                        }
                        setupAdapter(categoryList);
                    }
                });
                categoryLoader.load();
            }
        } catch (Exception e) {}
    }

    /**
     * A new adapter replaces the old one on each call. It binds from the categories field at bind
     * time, so the list shown is whatever that field holds then.
     */
    private void setupAdapter(List<Category> categories) {
        adapter = new CategoriesAdapter();
        categoriesList.setAdapter(adapter);
    }

    public List<Category> getAllCategories() {
        return allCategories;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set with a MODE entry; this call runs before the null check below, so
        // missing arguments throw here.
        mode = this.getArguments().getInt("MODE");
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            int pid = bundle.getInt("PARENT_ID");
            Boolean child = bundle.getBoolean("IS_CHILD");
            // parentId and isChild are taken only for child screens; missing keys read as 0 and
            // false, which keeps the defaults.
            if (child) {
                this.parentId = pid;
                this.isChild = child;
            }
        }
        categoriesList = (RecyclerView) view.findViewById(R.id.categoriesList);
        categoriesList.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        networkManager = NetworkManager.getInstance();
        imageLoader = networkManager.getImageLoader();
        // Both lists must exist before loadCategories, because mode 1 appends into categories from
        // its callback.
        categories = new ArrayList<>();
        allCategories = new ArrayList<>();
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // 80% of the screen width, minus four 20-pixel gaps, split into four columns. For a
        // 1920-pixel screen: 1536 minus 80 is 1456, divided by 4 is 364 wide, and imageHeight is
        // 436.
        columnWidth = ((int) (screenWidth * 0.8) - (4 * 20)) / 4;
        imageHeight = (int) (columnWidth * 1.2);
        loadCategories();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {
        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            holder.bind(categories.get(position));
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageView;
            public TextView nameView;
            public Category category;

            public CategoryViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.image);
                nameView = (TextView) view.findViewById(R.id.txt_name);
                FrameLayout holder = (FrameLayout) view.findViewById(R.id.holder);

                // Each cell is columnWidth wide and 90 pixels taller than imageHeight, with
                // 10-pixel top and bottom margins.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnWidth, imageHeight + 90);
                params.setMargins(0, 10, 0, 10);
                holder.setLayoutParams(params);
                holder.setOnClickListener(this);
            }

            public void bind(Category category) {
                nameView.setVisibility(View.VISIBLE);
                this.category = category;
                nameView.setText(category.name);
                String imageUrl = category.imageUrl;
                // An address starting with "http" is fetched through the Volley ImageLoader;
                // anything else is treated as Base64 image data. Volley may call onResponse at
                // once with a null bitmap, which blanks the view until the image arrives.
                if (imageUrl.startsWith("http")) {
                    imageLoader = networkManager.getImageLoader();
                    imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            imageView.setImageBitmap(response.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                } else {
                    try {
                        // Bad Base64 throws and is caught, leaving the view unchanged; bytes that
                        // are not an image make decodeByteArray return null, which clears the
                        // view.
                        byte[] decodedString = Base64.decode(imageUrl, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {}
                }
            }

            @Override
            public void onClick(View view) {
                Intent intent;
                // Mode 0 always opens the channel list; otherwise isSeries chooses between the
                // series and movie lists.
                if (mode == 0)
                    intent = new Intent(getActivity().getApplicationContext(), ChannelsActivity.class);
                else {
                    if (category.isSeries)
                        intent = new Intent(getActivity().getApplicationContext(), SeriesListActivity.class);
                    else
                        intent = new Intent(getActivity().getApplicationContext(), MoviesListActivity.class);
                }
                intent.putExtra("PARENT_CATEGORY", category.id);
                intent.putExtra("PARENT_NAME", category.name);
                // Also kept in a static field so the chosen category is reachable app-wide, not
                // only through the intent.
                MyApplication.selectedCategoryId = category.id;

                startActivity(intent);
            }
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_list_item, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list before any data has arrived.
            return (categories == null) ? 0 : categories.size();
        }
    }
}
