/*
 * Holds one user record: an int id plus email, macid, imei, mewardid, pid, osid and duc strings,
 * with a getter and setter for each.
 */
package mig.lib.caloriescounter;

public class UserData {
 
    int _id;
    String _email;
    String _macid;
    String _imei;
    String _mewardid;
    String _pid;
    String _osid;
    String _duc;
     
    // Empty constructor
    public UserData(){
         
    }
    /**
     * Copies each argument as given, with no checks; nulls are kept.
     */
    public UserData(int id, String email, String macid,String imei ,String mewardid, String pid,String osid,String duc){
        this._id = id;
        this._email = email;   
        this._macid = macid;
        this._imei= imei;
        this._mewardid= mewardid;
        this._pid= pid;
        this._osid= osid;
        this._duc= duc;
    }
     
    public int get_id() {
        return _id;
    }
    public void set_id(int _id) {
        this._id = _id;
    }
     
    public String get_email() {
        return _email;
    }
    public void set_email(String _email) {
        this._email = _email;
    }
    
    public String get_macid() {
        return _macid;
    }
    public void set_macid(String _macid){
    	this._macid= _macid;
    }
    
    public String get_imei() {
        return _imei;
    }
    public void set_imei(String _imei){
    	this._imei= _imei;
    }
    
    public String get_mewardid() {
        return _mewardid;
    }
    public void set_mewardid(String _mewardid){
    	this._mewardid= _mewardid ;
    }
    
    public String get_pid() {
        return _pid;
    }
    public void set_pid(String _pid) {
        this._pid = _pid;
    }
    
    
    public String get_osid() {
        return _osid;
    }
    public void set_osid(String _osid) {
        this._osid = _osid;
    }
    
    public String get_duc() {
        return _duc;
    }
    public void set_duc(String _duc){
    	this._duc= _duc;
    }
     
    @Override
    public String toString()
    {
     return "UserInfo [email"+_email+",macid"+_macid+
    							"imei"+_imei+
    							"mewardid"+_mewardid+
    							"pid"+_pid+
    							"osid"+_osid+
    							"duc"+_duc+"]";
    }
}
