/*
 * Holds the header fields of a fixed-length message as public String fields, each paired with a
 * plain getter and setter. Nothing here parses, pads, trims or checks length, so callers must
 * format every value themselves. Every field starts null, and because the fields are public,
 * direct assignment and the setter reach the same storage. Tcommon extends this class and
 * redeclares two of its fields, which changes which copy a caller sees.
 */
package solledor.common.telgm.solledor.bean;

@SuppressWarnings("serial")
public class Ccommon {

    /**
     * Each trailing number is the width noted for that field, but no code here enforces it, so a
     * longer or shorter value is stored unchanged.
     */
    public String 전문길이        		= null; //4		전문	
    /**
     * Tcommon declares its own field with this name and overrides the accessors. On a Tcommon
     * instance the setter therefore writes the subclass field, and this one stays null unless it
     * is assigned directly through a Ccommon-typed reference.
     */
    public String 송수신구분      		= null; //2	   : 1:송신 2:응답 3:수신 4:확인
    public String 은행코드        		= null; //3	   : GRS	
    public String 기관코드        		= null; //1	   : 0: 기본 (한국은행)
    public String 시스템번호             = null; //4     : 17000
    public String 제휴기관IP               = null; //15    : xxx.xxx.xxx.xxx
    public String 제휴기관Port             = null; //4     : xxxx
    public String 암호화구분             = null; //3 	   : 000
    public String 연속성여부             = null; //1     : N-연속거래가 아님, Y-연속거래임	
    public String 시스템모드             = null; //1     : T-Test Mode, P-Product Mode
    public String 코드변환타입           = null; //1     : K-한글코드
    public String 데이터구분            = null; //1     : param1.send.data.type : S(stream), T(ds), P(param2  : txCode)
    /**
     * Also hidden in Tcommon. Reading obj.응답코드 picks the field by the reference's static type,
     * while get응답코드() follows the object's runtime type, so the two can disagree on the same
     * object.
     */
    public String 응답코드             	= null; //6     : 
    public String 예비필드1             = null; //5     : 
    // 채널구분코드흰영역
    public String 전문구분코드            	= null; //2	   : '3'
    public String 채널구분코드             	= null; //2	   : 'SD'
    // 전문흰영역
    public String 입금통지시스템구분코드       	= null; //1	   : 
    public String 예비필드2                	= null; //62	   :
    
	public String get전문길이() {
		return 전문길이;
	}
	public void set전문길이(String 전문길이) {
		this.전문길이 = 전문길이;
	}
	public String get송수신구분() {
		return 송수신구분;
	}
	public void set송수신구분(String 송수신구분) {
		this.송수신구분 = 송수신구분;
	}
	public String get은행코드() {
		return 은행코드;
	}
	public void set은행코드(String 은행코드) {
		this.은행코드 = 은행코드;
	}
	public String get기관코드() {
		return 기관코드;
	}
	public void set기관코드(String 기관코드) {
		this.기관코드 = 기관코드;
	}
	public String get시스템번호() {
		return 시스템번호;
	}
	public void set시스템번호(String 시스템번호) {
		this.시스템번호 = 시스템번호;
	}
	public String get제휴기관IP() {
		return 제휴기관IP;
	}
	public void set제휴기관IP(String 제휴기관IP) {
		this.제휴기관IP = 제휴기관IP;
	}
	public String get제휴기관Port() {
		return 제휴기관Port;
	}
	public void set제휴기관Port(String 제휴기관Port) {
		this.제휴기관Port = 제휴기관Port;
	}
	public String get암호화구분() {
		return 암호화구분;
	}
	public void set암호화구분(String 암호화구분) {
		this.암호화구분 = 암호화구분;
	}
	public String get연속성여부() {
		return 연속성여부;
	}
	public void set연속성여부(String 연속성여부) {
		this.연속성여부 = 연속성여부;
	}
	public String get시스템모드() {
		return 시스템모드;
	}
	public void set시스템모드(String 시스템모드) {
		this.시스템모드 = 시스템모드;
	}
	public String get코드변환타입() {
		return 코드변환타입;
	}
	public void set코드변환타입(String 코드변환타입) {
		this.코드변환타입 = 코드변환타입;
	}
	public String get데이터구분() {
		return 데이터구분;
	}
	public void set데이터구분(String 데이터구분) {
		this.데이터구분 = 데이터구분;
	}
	public String get응답코드() {
		return 응답코드;
	}
	public void set응답코드(String 응답코드) {
		this.응답코드 = 응답코드;
	}
	public String get예비필드1() {
		return 예비필드1;
	}
	public void set예비필드1(String 예비필드1) {
		this.예비필드1 = 예비필드1;
	}
	public String get전문구분코드() {
		return 전문구분코드;
	}
	public void set전문구분코드(String 전문구분코드) {
		this.전문구분코드 = 전문구분코드;
	}
	public String get채널구분코드() {
		return 채널구분코드;
	}
	public void set채널구분코드(String 채널구분코드) {
		this.채널구분코드 = 채널구분코드;
	}
	public String get입금통지시스템구분코드() {
		return 입금통지시스템구분코드;
	}
	public void set입금통지시스템구분코드(String 입금통지시스템구분코드) {
		this.입금통지시스템구분코드 = 입금통지시스템구분코드;
	}
	public String get예비필드2() {
		return 예비필드2;
	}
	public void set예비필드2(String 예비필드2) {
		this.예비필드2 = 예비필드2;
	}
	
}
