/*
 * Shows a five-column grid of menu tiles, each tile an anonymous MenuItem whose onSelect starts
 * another activity, opens a dialog or starts a channel database update. onCreate inflates the
 * layout and then calls initMenu, which fills the shared menuItems list in display order, wires
 * the back button and the RecyclerView, and prepares the progress dialog and Handler used later.
 * MenuAdapter and MenuItemViewHolder read menuItems by position, so a tap on a tile runs the
 * onSelect of the item bound at that position. The update path runs from a confirm dialog to the
 * progress dialog and then to DatabaseUpdater, whose callbacks are posted through the Handler to
 * either restart this screen or show a failure alert.
 */
package com.torrolia.altanienplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView expireDateText;
    private ImageButton backButton;
    private RecyclerView menuRecycler;
    private List<MenuItem> menuItems;
    private RecyclerView.LayoutManager layoutManager;
    private MenuAdapter adapter;
    private Handler handler;
    /**
     * Created once in initMenu; shown when an update starts and dismissed by showUpdateResult, so
     * it must exist before showUpdateConfirmDialog can be used.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the most recent dialog built by showAlert; showUpdateResult shows it right after
     * showAlert replaces it.
     */
    private AlertDialog alertDialog;

    /**
     * Must run after setContentView, because every findViewById here depends on the
     * activity_main_menu layout already being set.
     */
    private void initMenu() {
        expireDateText = (TextView) findViewById(R.id.txt_expire_date);
        expireDateText.setText("Expires on: " + AccountInfo.getInstance().expireDate);
        menuItems = new ArrayList<>();

        // Each anonymous MenuItem captures MainMenuActivity.this, which its onSelect uses to start
        // activities or show dialogs.
        MenuItem movie = new MenuItem() {
            @Override
            public void onSelect() {
                Intent moviesIntent = new Intent(MainMenuActivity.this.getApplicationContext(), NMoviesActivity.class);
                // The movie, theaters, wrestling and moviesSeries tiles all open NMoviesActivity
                // and differ only in the PARENT_CATEGORY number passed in the extra.
                moviesIntent.putExtra("PARENT_CATEGORY", 3);
                MainMenuActivity.this.startActivity(moviesIntent);
            }
        };
        movie.id = 1;
        movie.title = "Movies";
        movie.iconResId = R.mipmap.ic_dv_movies;

        MenuItem series = new MenuItem() {
            @Override
            public void onSelect() {
                Intent seriesIntent = new Intent(MainMenuActivity.this.getApplicationContext(), NSeriesesActivity.class);
                // Series opens its own activity and passes -2 under the REQUEST key instead of a
                // parent category.
                seriesIntent.putExtra("REQUEST", -2);
                MainMenuActivity.this.startActivity(seriesIntent);
            }
        };
        series.id = 2;
        series.title = "Series";
        series.iconResId = R.mipmap.ic_dv_movies_series;

        MenuItem theaters = new MenuItem() {
            @Override
            public void onSelect() {
                Intent moviesIntent = new Intent(MainMenuActivity.this.getApplicationContext(), NMoviesActivity.class);
                moviesIntent.putExtra("PARENT_CATEGORY", 23);
                MainMenuActivity.this.startActivity(moviesIntent);
            }
        };
        theaters.id = 3;
        theaters.title = "Theaters";
        theaters.iconResId = R.mipmap.ic_dv__theaters;

        MenuItem wrestling = new MenuItem() {
            @Override
            public void onSelect() {
                Intent moviesIntent = new Intent(MainMenuActivity.this.getApplicationContext(), NMoviesActivity.class);
                moviesIntent.putExtra("PARENT_CATEGORY", 22);
                MainMenuActivity.this.startActivity(moviesIntent);
            }
        };
        wrestling.id = 4;
        wrestling.title = "Wrestiling";
        wrestling.iconResId = R.mipmap.ic_dv_wretling;

        MenuItem reset = new MenuItem() {
            @Override
            public void onSelect() {
                // Overwrites the stored activation code with the text "null", then closes this
                // screen and opens StartActivity.
                MyApplication.preferences.putString("activation_code", "null");
                Intent i = new Intent(MainMenuActivity.this,StartActivity.class);
                MainMenuActivity.this.finish();
                MainMenuActivity.this.startActivity(i);
            }
        };
        reset.id = 6;
        reset.title = "Reset";
        reset.iconResId = R.mipmap.ic_dv_refresh;

        MenuItem settings = new MenuItem() {
            @Override
            public void onSelect() {
                Intent settingsIntent = new Intent(MainMenuActivity.this.getApplicationContext(), SettingsActivity.class);
                MainMenuActivity.this.startActivity(settingsIntent);
            }
        };
        settings.id = 7;
        settings.title = "Settings";
        settings.iconResId = R.mipmap.ic_dv_settings;

        final MenuItem exit = new MenuItem() {
            @Override
            public void onSelect() {
                // The first listener runs on the confirming button and the second on the declining
                // one; only the first ends the app screens.
                DialogHelper.showConfirmDialog(MainMenuActivity.this, "Exit", "Are you sure you want to exit?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainMenuActivity.this.finish();
                        // Besides this screen, it finishes the activity held in
                        // MyApplication.mainActivity.
                        MyApplication.mainActivity.finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        };
        exit.id = 8;
        exit.title = "Exit";
        exit.iconResId = R.mipmap.ic_dv_exit;

        MenuItem lock = new MenuItem() {
            @Override
            public void onSelect() {
                PasswordDialog passwordDialog = new PasswordDialog();
                Bundle bundle = new Bundle();
                // Mode 0 is passed to PasswordDialog through its arguments bundle; the listener
                // below receives only whether the entered password was correct.
                bundle.putInt("mode", 0);
                passwordDialog.setArguments(bundle);
                passwordDialog.setListener(new PasswordDialog.PasswordListener() {
                    @Override
                    public void onResult(boolean passwordCorrect) {
                        if (passwordCorrect) {
                            // LockPackagesDialog opens only after a correct password; a wrong one
                            // shows a long toast instead.
                            LockPackagesDialog lockPackagesDialog = new LockPackagesDialog();
                            lockPackagesDialog.setListener(new LockPackagesDialog.LockPackagesListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            lockPackagesDialog.show(MainMenuActivity.this.getSupportFragmentManager(), "lock_packages");
                        } else {
                            Toast.makeText(MainMenuActivity.this.getApplicationContext(), "Wrong Password", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                passwordDialog.show(MainMenuActivity.this.getSupportFragmentManager(), "password_fragment");
            }
        };
        lock.id = 9;
        lock.title = "Lock";
        lock.iconResId = R.mipmap.ic_dv_lock;

        MenuItem refresh = new MenuItem() {
            @Override
            public void onSelect() {
                // Delegates to showUpdateConfirmDialog, so no update starts until the user accepts
                // the confirm dialog.
                showUpdateConfirmDialog();
            }
        };
        refresh.id = 10;
        refresh.title = "Refresh";
        refresh.iconResId = R.mipmap.ic_dv_refresh;

        MenuItem search = new MenuItem() {

            @Override
            public void onSelect() {
                Intent intent = new Intent(MainMenuActivity.this.getApplicationContext(), NAFChannelsActivity.class);
                MainMenuActivity.this.startActivity(intent);

            }
        };
        search.id = 11;
        search.title = "Search";
        search.iconResId = R.mipmap.ic_dv_search;

        MenuItem recordings = new MenuItem() {

            @Override
            public void onSelect() {
                Intent intent = new Intent(MainMenuActivity.this, RecordingsActivity.class);
                startActivity(intent);
            }
        };
        recordings.id = 12;
        recordings.title = "Recordings";
        recordings.iconResId = R.mipmap.ic_dv_recordings;

        MenuItem youtube = new MenuItem() {

            @Override
            public void onSelect() {
                // getLaunchIntentForPackage asks the package manager for the launcher intent of
                // the installed YouTube app.
                Intent youTubeIntent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                startActivity(youTubeIntent);
            }
        };
        youtube.id = 13;
        youtube.title = "Youtube";
        youtube.iconResId = R.mipmap.ic_dv_youtube;

        MenuItem moviesSeries = new MenuItem() {

            @Override
            public void onSelect() {
                Intent intent = new Intent(MainMenuActivity.this, NMoviesActivity.class);
                intent.putExtra("PARENT_CATEGORY",91);
                MainMenuActivity.this.startActivity(intent);
            }
        };
        moviesSeries.id = 15;
        moviesSeries.title = "Movies Series";
        moviesSeries.iconResId = R.mipmap.ic_dv_movies_series;

        MenuItem movizlandItem = new MenuItem() {
            @Override
            public void onSelect() {
                // Any exception while resolving or starting the Movizland launch intent is treated
                // as the app being absent, and the user is offered the APK URL from AppConfig.
                try {
                    Intent movizlandIntent = getPackageManager().getLaunchIntentForPackage("com.movizland.movizland");
                    MainMenuActivity.this.startActivity(movizlandIntent);
                } catch (Exception e) {
                    DialogHelper.showConfirmDialog(MainMenuActivity.this, "Movies Land", "This application is not installed on your device, do you want to install it?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        /* INSTALL MOVIESLAND APK */

                            String apkUrl = new AppConfig().apkUrl;
                            // An ACTION_VIEW intent on the URL hands the download to whatever app
                            // handles that link.
                            Intent installerIntent = new Intent(Intent.ACTION_VIEW);
                            installerIntent.setData(Uri.parse(apkUrl));
                            MainMenuActivity.this.startActivity(installerIntent);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        /* DO NOTHING */
                        }
                    });
                }
            }
        };
        movizlandItem.id = 16;
        movizlandItem.title = "Movizland";
        movizlandItem.iconResId = R.mipmap.ic_dv_movizland;

        MenuItem userDemandsItem = new MenuItem() {
            @Override
            public void onSelect() {
                UserDemandDialog userDemandDialog = new UserDemandDialog();
                userDemandDialog.show(MainMenuActivity.this.getSupportFragmentManager(), "user_demand");
            }
        };
        userDemandsItem.id = 17;
        userDemandsItem.title = "User Demands";
        userDemandsItem.iconResId = R.mipmap.ic_dv_user_demands;

        // Grid order comes from this add sequence, not from the id fields; with 15 items and 5
        // columns the grid fills three rows, so recordings at index 7 lands in row 1, column 2,
        // counting from 0.
        menuItems.add(movizlandItem);
        menuItems.add(movie);
        menuItems.add(moviesSeries);
        menuItems.add(series);
        menuItems.add(theaters);
        menuItems.add(wrestling);
        menuItems.add(youtube);
        menuItems.add(recordings);
        menuItems.add(reset);
        menuItems.add(userDemandsItem);
        menuItems.add(search);
        menuItems.add(refresh);
        menuItems.add(lock);
        menuItems.add(settings);
        menuItems.add(exit);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        menuRecycler = (RecyclerView) findViewById(R.id.rv_menu);
        // The span count of 5 sets the number of tiles per row.
        layoutManager = new GridLayoutManager(this, 5);
        adapter = new MenuAdapter();
        menuRecycler.setLayoutManager(layoutManager);
        menuRecycler.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Updating Channels List...");
        progressDialog.setCancelable(false);

        // Created on the thread running onCreate, so runnables posted from DatabaseUpdater
        // callbacks execute on the UI thread.
        handler = new Handler();
    }

    /**
     * Closes the progress dialog first, then builds the alert with showAlert and shows it; the
     * order matters because alertDialog is only replaced inside showAlert. In the shown code it is
     * called only with false, as success restarts the activity instead.
     */
    private void showUpdateResult(Boolean result) {
        progressDialog.dismiss();
        if (result) {
            showAlert(MyApplication.getAppContext().getString(R.string.txt_database_update), MyApplication.getAppContext().getString(R.string.txt_database_updated_successfully));
        } else {
            showAlert(MyApplication.getAppContext().getString(R.string.txt_database_update), MyApplication.getAppContext().getString(R.string.txt_database_update_error));
        }
        alertDialog.show();
    }

    /**
     * Builds the dialog without showing it and stores it in alertDialog; callers are responsible
     * for calling show.
     */
    private void showAlert(String title, String content) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle(title).
                setMessage(content).
                setCancelable(true);

        dialogBuilder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The inflated alert_title view is set as a custom title, so the title text shown is the
        // one placed in txtTitle here.
        View view = View.inflate(this, R.layout.alert_title, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txtTitle);
        dialogTitle.setText(title);

        dialogBuilder.setCustomTitle(view);
        alertDialog = dialogBuilder.create();
    }

    /**
     * Asks for confirmation before updating; declining just dismisses the dialog, and only the
     * positive button starts DatabaseUpdater.
     */
    final void showUpdateConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(R.string.txt_update)
                .setMessage(R.string.txt_database_update_confirm)
                .setCancelable(true);

        alertDialogBuilder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm dialog is dismissed before the non-cancelable progress dialog
                // appears, so only one dialog is on screen while the update runs.
                dialog.dismiss();
                progressDialog.show();
                DatabaseUpdater databaseUpdater = new DatabaseUpdater(new DatabaseUpdater.UpdateListener() {
                    @Override
                    public void onSuccess() {
                        // The listener posts through handler instead of touching views directly,
                        // so the UI work below happens on the thread that created the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Restarting with the activity's own intent finishes this instance
                                // and starts a new MainMenuActivity, whose onCreate runs initMenu
                                // again.
                                Intent intent = MainMenuActivity.this.getIntent();
                                MainMenuActivity.this.finish();
                                MainMenuActivity.this.startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the activity stays open and the error text from
                                // resources is shown via showUpdateResult.
                                showUpdateResult(false);
                            }
                        });
                    }
                });
                databaseUpdater.start();
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The same custom title layout as showAlert is used, with the database update text as its
        // title.
        View view = View.inflate(this, R.layout.alert_title, null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.txtTitle);
        dialogTitle.setText(R.string.txt_database_update);

        alertDialogBuilder.setCustomTitle(view);
        alertDialogBuilder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other view id is ignored.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        initMenu();
    }

    /**
     * A non-static inner class, so each instance belongs to the enclosing activity; subclasses
     * supply onSelect and initMenu fills in the three fields.
     */
    abstract class MenuItem {
        public int id;
        public String title;
        public int iconResId;

        public abstract void onSelect();
    }

    /**
     * The click listener is set on the holder layout rather than on the whole item view, so taps
     * land there.
     */
    class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout holderLayout;
        private ImageView iconView;
        private TextView titleView;
        /**
         * Remembers the adapter position last given to bind, so onClick knows which menu item to
         * run.
         */
        private int position;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            holderLayout = (LinearLayout) itemView.findViewById(R.id.holder);
            iconView = (ImageView) itemView.findViewById(R.id.img_item);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            holderLayout.setOnClickListener(this);
        }

        /**
         * Called again each time RecyclerView reuses this holder, which updates the stored
         * position along with the icon and title.
         */
        public void bind(int pos) {
            this.position = pos;
            iconView.setImageResource(menuItems.get(pos).iconResId);
            titleView.setText(menuItems.get(pos).title);

        }

        @Override
        public void onClick(View v) {
            // Looks up the item by the stored position; this stays correct because menuItems does
            // not change after initMenu fills it.
            menuItems.get(position).onSelect();
        }
    }

    /**
     * Uses the raw Adapter type, so onBindViewHolder casts each holder to MenuItemViewHolder; the
     * cast holds because createHolder is the only source of holders.
     */
    class MenuAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MenuItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Logs the item count on every call, and RecyclerView may call this often during
            // layout.
            Log.i("Items Count: ", "" + menuItems.size());
            return menuItems.size();
        }

        public MenuItemViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false applies the parent's layout parameters while
            // leaving RecyclerView to attach the view itself.
            View view = inflater.inflate(R.layout.main_menu_item, parent, false);
            return new MenuItemViewHolder(view);
        }

        public void bindHolder(MenuItemViewHolder holder, int pos) {
            holder.bind(pos);
        }
    }
}
