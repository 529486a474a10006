/*
 * Wraps a single DatabaseHelper that is created on the first getHelper call and opened for writing
 * at once, so table creation or upgrade runs when the manager is constructed. save, delete2 and
 * refresh2 pick the DAO by the model's runtime class, while the finder methods query fixed DAOs.
 */
package app.data.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.alrevio.lib.data.persistence.db.model.BaseModel;
import com.alrevio.lib.data.persistence.db.model.IncidentCategory;
import com.alrevio.lib.data.persistence.db.model.Report;
import com.alrevio.lib.data.persistence.db.model.UserDetail;

import java.sql.SQLException;
import java.util.List;

public class DatabaseManager {
    private DatabaseHelper helper;

    public DatabaseManager(Context context) {
        getHelper(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. The context is used only
     * on that first call; later calls ignore it but still reject null.
     */
    public synchronized DatabaseHelper getHelper(Context context){
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        if (helper == null) {
            helper = new DatabaseHelper(context);
            // Opening the database here triggers onCreate or onUpgrade now, not on the first
            // query.
            helper.getWritableDatabase();
        }
        return helper;
    }

    public void saveAndRefresh(BaseModel toUpdate, Report report) throws SQLException{
        save(toUpdate);
        // Saves the given model first, then reloads the report from the database so its fields
        // reflect that save.
        refresh2(report);
    }

    public void saveUsing(DatabaseHelper h, BaseModel toUpdate) throws SQLException {
        // A null helper falls back to this manager's own helper.
        DatabaseHelper toUse = h == null ? helper : h;
        // The DAO is keyed by the object's runtime class, so an unregistered class makes lookupDao
        // throw.
        toUse.<Dao<BaseModel, Integer>>lookupDao(toUpdate.getClass()).createOrUpdate(toUpdate);
    }

    public void save(BaseModel toUpdate) throws SQLException {
        saveUsing(null, toUpdate);
    }

    public void delete2(BaseModel b) throws SQLException{
        helper.<Dao<BaseModel, Integer>>lookupDao(b.getClass()).delete(b);
    }

    public void refresh2(BaseModel b) throws SQLException{
        helper.<Dao<BaseModel, Integer>>lookupDao(b.getClass()).refresh(b);
    }

    public List<Report> findReportsByStatus(Report.Status status) throws SQLException{
        return helper.getReportDao().queryForEq("status", status);
    }

    public UserDetail findUserDetail() throws SQLException{
        List<UserDetail> currentUser = helper.getUserDetailDao().queryForAll();
        if (currentUser != null && !currentUser.isEmpty()){
            // Returns only the first stored row, or null when there is none.
            return currentUser.get(0);
        }
        return null;
    }

    public IncidentCategory findCategoryById(int categoryId) throws SQLException{
        IncidentCategory result = null;

        Dao<IncidentCategory, Integer> dao = helper.getIncidentCategoryDao();

        // Filters on the categoryId column and returns the first match, or null when nothing
        // matches.
        PreparedQuery<IncidentCategory> query = dao.queryBuilder().where().eq("categoryId", categoryId).prepare();

        List<IncidentCategory> categories = dao.query(query);

        if(categories != null && !categories.isEmpty()){
            result = categories.get(0);
        }

        return result;
    }

}
