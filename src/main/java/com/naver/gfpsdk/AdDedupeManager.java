/*
 * Groups ad requests into fixed-size chunks so each request is sent with the keywords and excluded
 * keywords that earlier responses returned. addRequest puts each UnifiedAd into the current
 * DedupeChunk and opens a new chunk once the current one has taken poolSize requests. Inside a
 * chunk, requests run one at a time, and each callback starts the next pending one. Responses add
 * their keyword sets to the chunk and, as groups, to two queues shared by all chunks; startRequest
 * copies the union of both into the request's AdParam before loading it. The manager, every chunk
 * and both queue wrappers synchronize on one lock, and clear() stops pending requests and resets
 * everything to a single fresh chunk.
 */
package com.naver.gfpsdk;

import androidx.annotation.GuardedBy;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.collect.BoundedQueue;
import com.naver.ads.collect.SynchronizedQueue;
import com.naver.ads.util.CollectionUtils;
import com.naver.ads.util.StringUtils;
import com.naver.gfpsdk.internal.AdCallResponse;

import ads.services.NaverAdsLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class AdDedupeManager {

    public static final String TAG = "GfpDedupeManager";
    /**
     * Keys rise by one for each new chunk and go back to this value in clear().
     */
    public static final int INITIAL_CHUNK_KEY = 1000;

    /**
     * Single monitor shared by the manager, every DedupeChunk and both SynchronizedQueue wrappers,
     * so queue access, chunk state and request callbacks are all serialized on it.
     */
    public final Object lock = new Object();

    /**
     * Inclusion groups from all chunks, one group per response that had at least one non-blank
     * keyword; it is created with capacity poolSize * 2.
     */
    @VisibleForTesting
    public final Queue<InclusionGroup> inclusionQueue;

    @VisibleForTesting
    public final Queue<ExclusionGroup> exclusionQueue;

    /**
     * Chunks by key; filled chunks stay here and keep running their pending requests until clear()
     * replaces the whole map.
     */
    @VisibleForTesting
    public final Map<Integer, DedupeChunk> chunks;

    /**
     * Number of requests per chunk and half the capacity of each shared queue; at least 2.
     */
    public final int poolSize;

    /**
     * Key of the chunk that addRequest fills; only addRequest increments it.
     */
    @VisibleForTesting
    public int currentChunkKey;

    public static String getTag() {
        return TAG;
    }

    /**
     * Callbacks that DedupeChunk.enqueue installs on each UnifiedAd; all three start the chunk's
     * next pending request, and only onResponse also records keywords.
     */
    public interface DedupeCallback {
        void onComplete();
        void onResponse(@NonNull AdCallResponse response);
        void onFailure();
    }

    /**
     * Values below 2 are raised to 2, but values above 5 are not capped at runtime because the
     * range is only an annotation. With poolSize 3, each chunk takes 3 requests and each shared
     * queue gets capacity 6.
     */
    public AdDedupeManager(@IntRange(from = 2, to = 5) int poolSize) {
        this.poolSize = poolSize >= 2 ? poolSize : 2;
        this.inclusionQueue = new SynchronizedQueue<>(new BoundedQueue(this.poolSize * 2), this.lock);
        this.exclusionQueue = new SynchronizedQueue<>(new BoundedQueue(this.poolSize * 2), this.lock);
        this.chunks = new HashMap<>();
        this.currentChunkKey = AdDedupeManager.INITIAL_CHUNK_KEY;
        this.chunks.put(currentChunkKey, new DedupeChunk(inclusionQueue, exclusionQueue, this.poolSize, this.lock));
    }

    public void addRequest(@NonNull UnifiedAd request) {
        synchronized (this.lock) {
            // Not expected to be null, since the constructor and clear() always put a chunk at
            // currentChunkKey. If it is null, the request is only logged and then dropped.
            DedupeChunk chunk = chunks.get(currentChunkKey);
            if (chunk != null) {
                // A chunk is full after capacity enqueues because loadedCount never goes down.
                // With poolSize 2, requests one and two go to chunk 1000, the third opens chunk
                // 1001, and the fourth fills it.
                if (chunk.isFull()) {
                    currentChunkKey++;
                    chunk = new DedupeChunk(inclusionQueue, exclusionQueue, poolSize, this.lock);
                    chunks.put(currentChunkKey, chunk);
                }
                chunk.enqueue(request);
            } else {
                NaverAdsLogger.warn(getTag(), "Current managed chunk is null.");
            }
        }
    }

    public void clear() {
        synchronized (this.lock) {
            // Pending requests are stopped, and detached keeps responses from requests already in
            // flight from adding keywords after the reset; their callbacks still run but find no
            // pending request.
            for (Map.Entry<Integer, DedupeChunk> entry : chunks.entrySet()) {
                DedupeChunk chunk = entry.getValue();
                if (chunk != null) {
                    chunk.cancelPending();
                    chunk.detached = true;
                }
            }
            // The queues are cleared rather than replaced because every chunk, including the new
            // one, holds these same instances.
            inclusionQueue.clear();
            exclusionQueue.clear();
            currentChunkKey = AdDedupeManager.INITIAL_CHUNK_KEY;
            chunks.clear();
            chunks.put(currentChunkKey, new DedupeChunk(inclusionQueue, exclusionQueue, poolSize, this.lock));
        }
    }

    @VisibleForTesting
    public static class DedupeChunk {
        @VisibleForTesting
        public boolean ready;
        @VisibleForTesting
        public int loadedCount;
        public final Queue<InclusionGroup> inclusions;
        public final Queue<ExclusionGroup> exclusions;
        public final int capacity;
        public final Object lock;
        /**
         * Keywords from this chunk's own responses; collectKeywords always adds them to whatever
         * the shared queue currently holds.
         */
        public final Set<String> keywords;
        public final Set<String> excludedKeywords;
        public final Queue<UnifiedAd> pendingRequests;
        @GuardedBy("lock")
        boolean detached;

        public DedupeChunk(
                @NonNull Queue<InclusionGroup> inclusionQueue,
                @NonNull Queue<ExclusionGroup> exclusionQueue,
                int capacity,
                @NonNull Object lock) {
            this.inclusions = inclusionQueue;
            this.exclusions = exclusionQueue;
            this.capacity = capacity;
            this.lock = lock;
            this.keywords = new HashSet<>();
            this.excludedKeywords = new HashSet<>();
            this.pendingRequests = new LinkedList<>();
            this.ready = true;
            this.loadedCount = 0;
        }

        @VisibleForTesting
        public void enqueue(@NonNull UnifiedAd request) {
            synchronized (this.lock) {
                // Counts every request ever enqueued, whether started or pending; isFull compares
                // this count with capacity.
                loadedCount++;
                // Each callback polls the next pending request; when none is left, poll returns
                // null and startRequest marks the chunk ready, so the next enqueue starts at once.
                request.setListener(new DedupeCallback() {
                    @Override
                    public void onComplete() {
                        synchronized (lock) {
                            startRequest(pendingRequests.poll());
                        }
                    }

                    @Override
                    public void onResponse(@NonNull AdCallResponse response) {
                        synchronized (lock) {
                            if (!detached) {
                                addKeywordList(response.getKeywords());
                                addExcludedKeywordList(response.getExcludedKeywords());
                            }
                            startRequest(pendingRequests.poll());
                        }
                    }

                    @Override
                    public void onFailure() {
                        synchronized (lock) {
                            startRequest(pendingRequests.poll());
                        }
                    }
                });
                // Only one request per chunk loads at a time; the others wait in FIFO order.
                if (ready) {
                    startRequest(request);
                } else {
                    pendingRequests.add(request);
                }
            }
        }

        @VisibleForTesting
        public void cancelPending() {
            synchronized (this.lock) {
                // Each removed request is stopped; the request already loading is not in this
                // queue and keeps running.
                while (!this.pendingRequests.isEmpty()) {
                    UnifiedAd request = this.pendingRequests.poll();
                    if (request != null) {
                        request.stop();
                    }
                }
            }
        }

        @GuardedBy("lock")
        public final void addKeywordList(List<String> keywordList) {
            Set<String> newKeywords = new HashSet<>();
            if (CollectionUtils.isNotNullOrEmpty(keywordList)) {
                for (String keyword : keywordList) {
                    if (StringUtils.isNotNullOrBlank(keyword)) {
                        newKeywords.add(keyword);
                    }
                }
            }
            keywords.addAll(newKeywords);
            if (CollectionUtils.isNotNullOrEmpty(newKeywords)) {
                inclusions.add(new InclusionGroup(newKeywords));
            }
        }

        @GuardedBy("lock")
        public final void addExcludedKeywordList(List<String> keywordList) {
            Set<String> newKeywords = new HashSet<>();
            if (CollectionUtils.isNotNullOrEmpty(keywordList)) {
                for (String keyword : keywordList) {
                    if (StringUtils.isNotNullOrBlank(keyword)) {
                        newKeywords.add(keyword);
                    }
                }
            }
            excludedKeywords.addAll(newKeywords);
            if (CollectionUtils.isNotNullOrEmpty(newKeywords)) {
                exclusions.add(new ExclusionGroup(newKeywords));
            }
        }

        @GuardedBy("lock")
        @VisibleForTesting
        public void startRequest(UnifiedAd request) {
            ready = true;
            if (request != null) {
                ready = false;
                AdParam param = request.getResult();
                param.getPendingKeywords().clear();
                param.getPendingKeywords().addAll(collectKeywords());
                param.getPendingKeywordSet().clear();
                param.getPendingKeywordSet().addAll(collectExcludedKeywords());
                request.loadWith(param);
            } else {
                NaverAdsLogger.warn(getTag(), "AdLoader to load is null");
            }
        }

        @VisibleForTesting
        public boolean isFull() {
            synchronized (this.lock) {
                return this.capacity == this.loadedCount;
            }
        }

        @GuardedBy("lock")
        public final Set<String> collectKeywords() {
            Set<String> result = new HashSet<>();
            for (InclusionGroup inclusion : inclusions) {
                result.addAll(inclusion.getKeywords());
            }
            result.addAll(keywords);
            return result;
        }

        @GuardedBy("lock")
        public final Set<String> collectExcludedKeywords() {
            Set<String> result = new HashSet<>();
            for (ExclusionGroup exclusion : exclusions) {
                result.addAll(exclusion.getKeywords());
            }
            result.addAll(excludedKeywords);
            return result;
        }
    }

    @VisibleForTesting
    public static class InclusionGroup {
        public final Set<String> keywords;

        public InclusionGroup(@NonNull Set<String> keywords) {
            this.keywords = keywords;
        }

        public final Set<String> getKeywords() {
            return this.keywords;
        }
    }

    @VisibleForTesting
    public static class ExclusionGroup {
        public final Set<String> keywords;

        public ExclusionGroup(@NonNull Set<String> keywords) {
            this.keywords = keywords;
        }

        public final Set<String> getKeywords() {
            return this.keywords;
        }
    }
}
