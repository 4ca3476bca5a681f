/*
 * Shows the stored event log records in a vertical list and reloads them from EventLogDao whenever
 * the floating button is pressed. onCreate must find the RecyclerView before setupListView runs,
 * because setupListView attaches the layout manager and the adapter to it.
 */
package proto.inventa.cct.com.inventalibrary.eventlog.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.eventlog.adapter.EventLogAdapter;
import proto.inventa.cct.com.inventalibrary.eventlog.dao.EventLogDao;

public class EventLogsActivity extends AppCompatActivity {

    public EventLogAdapter eventLogAdapter;
    public RecyclerView mainRecyclerView;

    /**
     * Passes a fresh query result to the existing adapter instead of creating a new one; this
     * needs setupListView to have run first.
     */
    private void refreshListView() {
        eventLogAdapter.setDataList(EventLogDao.getLogDataModelList());
    }

    private void setupListView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mainRecyclerView.setLayoutManager(mLayoutManager);
        // Fixed size tells the RecyclerView that changes to the adapter's contents do not change
        // the view's own size.
        mainRecyclerView.setHasFixedSize(true);
        eventLogAdapter = new EventLogAdapter(this, EventLogDao.getLogDataModelList());
        mainRecyclerView.setAdapter(eventLogAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_logs);

        mainRecyclerView = findViewById(R.id.logRecyclerView);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshListView();
                Snackbar.make(view, "List updated", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Runs last in onCreate, after mainRecyclerView has been assigned from the layout.
        setupListView();
    }
}
