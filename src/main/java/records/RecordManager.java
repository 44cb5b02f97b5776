/*
 * Persists and queries CardModel records. Each method creates a fresh ReportDbHandler and forwards
 * one call to it, so no handler or other state is kept between calls. createRecord only builds a
 * model in memory; that model reaches storage only when it is passed to saveAll or updateRecord.
 * Null lists and null records are accepted and passed on unchanged.
 */
package records;

import model2.CardModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.telsarix.v3mobilesecurity.database.ReportDbHandler;

import java.util.List;

public final class RecordManager {

    public final void saveAll(@Nullable List<CardModel> records) {
        ReportDbHandler dbHandler = new ReportDbHandler();
        dbHandler.insertScanSummaries(records);
    }

    @NotNull
    public final CardModel createRecord(int key, int value) {
        CardModel model = new CardModel();

        model.setCategory(key);
        model.setType(value);
        // The time is stored as the decimal text of System.currentTimeMillis(); for example, 1500
        // ms becomes the string 1500.
        model.setTime(Long.toString(System.currentTimeMillis()));

        return model;
    }

    @Nullable
    public final List<CardModel> loadAll() {
        ReportDbHandler dbHandler = new ReportDbHandler();

        return dbHandler.listScanSummaries();
    }

    @Nullable
    public final List<CardModel> loadForKey(int key) {
        ReportDbHandler dbHandler = new ReportDbHandler();

        return dbHandler.listScanSummaryByType(key);
    }

    public final void deleteRecord(@Nullable CardModel record) {
        ReportDbHandler dbHandler = new ReportDbHandler();
        dbHandler.deleteScanSummary(record);
    }

    /**
     * deleteById and deleteByKey both take a single int but go to two different handler calls,
     * deleteByType and deleteCardsByType.
     */
    public final void deleteById(int id) {
        ReportDbHandler dbHandler = new ReportDbHandler();
        dbHandler.deleteByType(id);
    }

    public final void deleteByKey(int key) {
        ReportDbHandler dbHandler = new ReportDbHandler();
        dbHandler.deleteCardsByType(key);
    }

    public final void updateRecord(@Nullable CardModel model) {
        ReportDbHandler dbHandler = new ReportDbHandler();
        dbHandler.insertScanSummary(model);
    }

}
