/*
 * Bounds a position by walking a graph of layout nodes recursively, adding each dependent node's
 * margin to the value passed down. computeLatest keeps the minimum over all paths and
 * computeEarliest the maximum. When a walk reaches a run's end node (or start node), it crosses
 * the run by its length to the opposite node and continues from there.
 */
package unnamed;

import java.util.ArrayList;

public final class ChainOffsetCalculator {
	public LayoutRun root;
	public ArrayList children;

	/**
	 * Nodes whose run is a HelperRun stop the walk and return childEnd unchanged; dependents in
	 * the same run are skipped so the walk does not loop inside one run.
	 */
	public static long computeLatest(LayoutNode parent, long childEnd) {
		LayoutRun run = parent.run;
		ArrayList dependencies = parent.dependencies;
		if (run instanceof HelperRun) {
			return childEnd;
		}
		int size = dependencies.size();
		long result = childEnd;
		for (int i = 0; i < size; i++) {
			NodeDependency dependency = (NodeDependency) dependencies.get(i);
			if (dependency instanceof LayoutNode) {
				LayoutNode node = (LayoutNode) dependency;
				if (node.run != run) {
					result = Math.min(result, computeLatest(node, node.margin + childEnd));
				}
			}
		}
		LayoutNode endNode = run.endNode;
		LayoutNode startNode = run.startNode;
		if (parent != endNode) {
			return result;
		}
		// Example: childEnd 100 with run length 30 and start margin 8 gives widthMeasure 70, so
		// the result is at most 62 and no more than whatever the start node's dependents allow.
		long widthMeasure = childEnd - run.length();
		return Math.min(Math.min(result, computeLatest(startNode, widthMeasure)), widthMeasure - startNode.margin);
	}

	public static long computeEarliest(LayoutNode parent, long childStart) {
		LayoutRun run = parent.run;
		ArrayList dependencies = parent.dependencies;
		if (run instanceof HelperRun) {
			return childStart;
		}
		int size = dependencies.size();
		long result = childStart;
		for (int i = 0; i < size; i++) {
			NodeDependency dependency = (NodeDependency) dependencies.get(i);
			if (dependency instanceof LayoutNode) {
				LayoutNode node = (LayoutNode) dependency;
				if (node.run != run) {
					result = Math.max(result, computeEarliest(node, node.margin + childStart));
				}
			}
		}
		LayoutNode startNode = run.startNode;
		LayoutNode endNode = run.endNode;
		if (parent != startNode) {
			return result;
		}
		// Mirror of computeLatest: with childStart 10, length 30 and end margin 8, widthMeasure is
		// 40 and the result is at least 32.
		long widthMeasure = run.length() + childStart;
		return Math.max(Math.max(result, computeEarliest(endNode, widthMeasure)), widthMeasure - endNode.margin);
	}
}
