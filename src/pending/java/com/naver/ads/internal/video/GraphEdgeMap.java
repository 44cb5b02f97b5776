/*
 * Tracks edges through two edge-to-node maps, one holding start nodes and one holding end nodes,
 * plus a counter of edges keyed in both. The add and remove methods keep that counter in step with
 * the maps whenever the caller flags an edge as a self-loop. incidentEdges gives a read-only view
 * over both maps whose size and iteration account for the double-keyed edges. nodes is the union
 * of startNodes and endNodes.
 */
package com.naver.ads.internal.video;

import java.util.Collections;
import java.util.Objects;

import java.util.AbstractSet;
import java.util.Map;
import java.util.Set;

import nullness.CheckForNull;

@ElementTypesAreNonnullByDefault
public abstract class GraphEdgeMap<N, E> implements Graph<N, E> {

    /**
     * Key set is exposed as startEdges; a self-loop is a key here and in edgeToEndNode.
     */
    public final Map<E, N> edgeToStartNode;

    /**
     * Key set is exposed as endEdges; the value is the node returned by endNodeOf.
     */
    public final Map<E, N> edgeToEndNode;

    // Number of self-loop edges, which are present in both maps.
    public int edgeCount;

    /**
     * edgeCount must be non-negative and at most each map's size, because each counted edge is a
     * key of both maps.
     */
    public GraphEdgeMap(
            Map<E, N> edgeToStartNode, Map<E, N> edgeToEndNode, int edgeCount) {
        this.edgeToStartNode = Preconditions.checkNotNull(edgeToStartNode);
        this.edgeToEndNode = Preconditions.checkNotNull(edgeToEndNode);
        this.edgeCount = CapacityUtil.checkNonNegative(edgeCount);
        Preconditions.checkArgument(edgeCount <= edgeToStartNode.size() && edgeCount <= edgeToEndNode.size());
    }


    /**
     * Static accessor that the anonymous incidentEdges view uses to read the current counter.
     */
    public static int getEdgeCount(GraphEdgeMap graphEdgeMap) {
        return graphEdgeMap.edgeCount;
    }

    @Override
    public Set<N> nodes() {
        return Sets.union(startNodes(), endNodes());
    }

    @Override
    public N endNodeOf(E edge) {
        // requireNonNull throws NullPointerException when the edge has no end-side entry.
        return Objects.requireNonNull(edgeToEndNode.get(edge));
    }

    @Override
    public Set<E> startEdges() {
        // The views are read-only, so changes must go through the add and remove methods, which
        // keep edgeCount in step.
        return Collections.unmodifiableSet(edgeToStartNode.keySet());
    }

    @Override
    public Set<E> endEdges() {
        return Collections.unmodifiableSet(edgeToEndNode.keySet());
    }

    /**
     * The set is a live view: contains, size and iteration read the maps on each call, so later
     * adds and removes show through.
     */
    @Override
    public Set<E> incidentEdges() {
        return new AbstractSet<E>() {
            @Override
            public boolean contains(@CheckForNull Object edge) {
                return edgeToStartNode.containsKey(edge) || edgeToEndNode.containsKey(edge);
            }

            @Override
            public int size() {
                // Self-loops are counted once although they are in both maps.
                return IntMath.saturatedAdd(
                        edgeToStartNode.size(), edgeToEndNode.size() - GraphEdgeMap.getEdgeCount(GraphEdgeMap.this));
            }

            @Override
            public UnmodifiableIterator<E> iterator() {
                // With no self-loops the key sets share no edge, so plain concatenation visits
                // each edge once. Otherwise a union is needed so that an edge keyed in both maps
                // is visited only once.
                Iterable<E> incidentEdges =
                        (GraphEdgeMap.getEdgeCount(GraphEdgeMap.this) == 0)
                                ? Iterables.concat(edgeToStartNode.keySet(), edgeToEndNode.keySet())
                                : Sets.union(edgeToStartNode.keySet(), edgeToEndNode.keySet());
                return Iterators.unmodifiableIterator(incidentEdges.iterator());
            }
        };
    }

    @Override
    public N removeEdgeFromStart(E edge, boolean selfLoop) {
        // The caller decides whether the edge is a self-loop, and the decremented counter is
        // checked against going below zero.
        if (selfLoop) {
            CapacityUtil.checkNonNegative(--edgeCount);
        }
        // Returns the removed start node; requireNonNull throws if the edge had no start-side
        // entry.
        return Objects.requireNonNull(edgeToStartNode.remove(edge));
    }

    @Override
    public N removeEdgeFromEnd(E edge) {
        return Objects.requireNonNull(edgeToEndNode.remove(edge));
    }

    @Override
    public void addEdgeFromStart(E edge, N startNode, boolean selfLoop) {
        Preconditions.checkNotNull(edge);
        Preconditions.checkNotNull(startNode);
        // Self-loops are counted only on the start side, which matches removeEdgeFromStart. For
        // that reason the end-side methods take no self-loop flag.
        if (selfLoop) {
            CapacityUtil.checkPositive(++edgeCount);
        }
        N oldStartNode = edgeToStartNode.put(edge, startNode);
        // Rejects an edge that already had a start-side entry.
        Preconditions.checkArgument(oldStartNode == null);
    }

    @Override
    public void addEdgeToEnd(E edge, N endNode) {
        Preconditions.checkNotNull(edge);
        Preconditions.checkNotNull(endNode);
        N oldEndNode = edgeToEndNode.put(edge, endNode);
        Preconditions.checkArgument(oldEndNode == null);
    }

}
