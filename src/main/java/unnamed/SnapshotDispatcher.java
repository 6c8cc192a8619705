package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Hands each {@link MessageSnapshot} to one of several single-thread lanes.
 * <p>
 * Snapshots whose {@code id} is still pending on a lane go to that same lane,
 * so callbacks for one {@code id} keep their order and thread. Otherwise the
 * snapshot goes to an idle lane, or to the lane with the fewest pending ids.
 */
public class SnapshotDispatcher {

    private final SnapshotFlow.MessageReceiver sink;
    private final List<FlowLane> lanes;

    public SnapshotDispatcher(int laneNum, SnapshotFlow.MessageReceiver sink) {
        lanes = new ArrayList<>();
        this.sink = sink;

        for (int i = 0; i < laneNum; i++) {
            lanes.add(new FlowLane(i));
        }
    }

    public void dispatch(final MessageSnapshot snapshot) {
        FlowLane lane = null;

        try {
            synchronized (lanes) {
                final int id = snapshot.getId();

                for (FlowLane lane1 : lanes) {
                    if (lane1.ids.contains(id)) {
                        lane = lane1;
                        break;
                    }
                }

                if (lane == null) {
                    int minSize = 0;
                    for (FlowLane lane1 : lanes) {
                        if (lane1.ids.size() <= 0) {
                            lane = lane1;
                            break;
                        } else {
                            if (minSize == 0 || lane1.ids.size() < minSize) {
                                minSize = lane1.ids.size();
                                lane = lane1;
                            }
                        }
                    }
                }

                lane.addId(id);
            }
        } finally {
            lane.post(snapshot);
        }
    }

    public class FlowLane {
        private final List<Integer> ids = new ArrayList<>();
        private final Executor executor;

        public FlowLane(int no) {
            this.executor = ThreadPools.newFixedThreadPool(1, "Flow-" + no);
        }

        public void addId(int id) {
            ids.add(id);
        }

        public void post(final MessageSnapshot snapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sink.onMessage(snapshot);

                    synchronized (lanes) {
                        ids.remove((Integer) snapshot.getId());
                    }
                }
            });
        }
    }
}
