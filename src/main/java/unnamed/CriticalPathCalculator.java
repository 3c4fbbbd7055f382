package unnamed;

import java.util.ArrayList;

/**
 * Propagates times through a graph in which each GraphNode belongs to an owner GraphSegment that
 * has a start node and an end node. Linked nodes of other segments receive the current time plus
 * their own offset. computeEarlyTime pushes times forward and keeps the maximum; computeLateTime
 * pushes them backward and keeps the minimum. A node owned by a HelperSegment ends the recursion
 * and returns its input time.
 */
public final class CriticalPathCalculator {
    public ArrayList nodes;
    public GraphSegment root;

    /**
     * Takes the minimum over every linked node of another segment. When node is its segment's end
     * node, it also steps back across the segment. For example, time 100 and length 30 give
     * finishTime 70; with a start offset of 5, the result is capped at 65 and by the start node's
     * own recursion. The recursion keeps no visited set.
     */
    public static long computeLateTime(GraphNode node, long time) {
        GraphSegment activity = node.owner;
        ArrayList arrayList = node.links;
        if (activity instanceof HelperSegment) {
            return time;
        }
        int size = arrayList.size();
        long minStartTime = time;
        for (int i = 0; i < size; i++) {
            GraphLink edge = (GraphLink) arrayList.get(i);
            if ((edge instanceof GraphNode) && ((GraphNode) edge).owner != activity) {
                GraphNode activityNode = (GraphNode) edge;
                minStartTime = Math.min(minStartTime, computeLateTime(activityNode, activityNode.offset + time));
            }
        }
        GraphNode successorP = activity.endNode;
        GraphNode predecessorP = activity.startNode;
        if (node != successorP) {
            return minStartTime;
        }
        long finishTime = time - activity.getLength();
        return Math.min(Math.min(minStartTime, computeLateTime(predecessorP, finishTime)), finishTime - predecessorP.offset);
    }

    /**
     * Mirrors computeLateTime with max. At a segment's start node, time 10 and length 30 give
     * finishTime 40; with an end offset of 5, the result is at least 35 and at least what the end
     * node's recursion returns.
     */
    public static long computeEarlyTime(GraphNode node, long time) {
        GraphSegment activity = node.owner;
        ArrayList arrayList = node.links;
        if (activity instanceof HelperSegment) {
            return time;
        }
        int size = arrayList.size();
        long earliestStart = time;
        for (int i = 0; i < size; i++) {
            GraphLink edge = (GraphLink) arrayList.get(i);
            if ((edge instanceof GraphNode) && ((GraphNode) edge).owner != activity) {
                GraphNode activityNode = (GraphNode) edge;
                earliestStart = Math.max(earliestStart, computeEarlyTime(activityNode, activityNode.offset + time));
            }
        }
        GraphNode predecessorQ = activity.startNode;
        GraphNode successorQ = activity.endNode;
        if (node != predecessorQ) {
            return earliestStart;
        }
        long finishTime = activity.getLength() + time;
        return Math.max(Math.max(earliestStart, computeEarlyTime(successorQ, finishTime)), finishTime - successorQ.offset);
    }
}
