/*
 * Holds the common header of a message as public String fields with pass-through accessors. It has
 * no inheritance link to Ccommon or Tcommon, though its getDc builds the same kind of two-field
 * key. No value is padded, trimmed or length-checked, and every field starts null until a setter
 * or direct assignment fills it.
 */
package solledor.common.telgm.cvs.bean;

@SuppressWarnings("serial")
public class Common {
    
	/**
	 * Stored as text exactly as given. Nothing here computes it from the widths or values of the
	 * other fields, so the caller must keep it consistent.
	 */
	public String 전문길이             = null; //4     : 100
	public String 거래일자             = null; //8
	public String 거래시간             = null; //6
	public String 전문일련번호           = null; //8
	public String 전문종류             = null; //2     : 
	public String 거래코드             = null; //2     : 
	public String 응답코드             = null; //6     : 응답코드
	public String 기관코드             = null; //8     : 코드
	public String 기관지점코드           = null; //7     : 지점코드
	public String 연계은행코드           = null; //3     : 코드
	public String 텔러               = null; //8     : 텔러코드
	public String 연계은행코드2          = null; //3     : 코드
	public String 입금발생구분          = null; //1     : 입금발생구분
	public String 입금매체구분          = null; //1     : 입금매체구분
	public String 공통공백             = null; //27    : 

	
	public String get전문길이() {
		return 전문길이;
	}
	public void set전문길이(String 전문길이) {
		this.전문길이 = 전문길이;
	}
	public String get거래일자() {
		return 거래일자;
	}
	public void set거래일자(String 거래일자) {
		this.거래일자 = 거래일자;
	}
	public String get거래시간() {
		return 거래시간;
	}
	public void set거래시간(String 거래시간) {
		this.거래시간 = 거래시간;
	}
	public String get전문일련번호() {
		return 전문일련번호;
	}
	public void set전문일련번호(String 전문일련번호) {
		this.전문일련번호 = 전문일련번호;
	}
	public String get전문종류() {
		return 전문종류;
	}
	public void set전문종류(String 전문종류) {
		this.전문종류 = 전문종류;
	}
	public String get거래코드() {
		return 거래코드;
	}
	public void set거래코드(String 거래코드) {
		this.거래코드 = 거래코드;
	}
	public String get응답코드() {
		return 응답코드;
	}
	public void set응답코드(String 응답코드) {
		this.응답코드 = 응답코드;
	}
	public String get기관코드() {
		return 기관코드;
	}
	public void set기관코드(String 기관코드) {
		this.기관코드 = 기관코드;
	}
	public String get기관지점코드() {
		return 기관지점코드;
	}
	public void set기관지점코드(String 기관지점코드) {
		this.기관지점코드 = 기관지점코드;
	}
	public String get연계은행코드() {
		return 연계은행코드;
	}
	public void set연계은행코드(String 연계은행코드) {
		this.연계은행코드 = 연계은행코드;
	}
	public String get텔러() {
		return 텔러;
	}
	public void set텔러(String 텔러) {
		this.텔러 = 텔러;
	}
	public String get연계은행코드2() {
		return 연계은행코드2;
	}
	public void set연계은행코드2(String 연계은행코드2) {
		this.연계은행코드2 = 연계은행코드2;
	}
	public String get입금발생구분() {
		return 입금발생구분;
	}
	public void set입금발생구분(String 입금발생구분) {
		this.입금발생구분 = 입금발생구분;
	}
	public String get입금매체구분() {
		return 입금매체구분;
	}
	public void set입금매체구분(String 입금매체구분) {
		this.입금매체구분 = 입금매체구분;
	}
	public String get공통공백() {
		return 공통공백;
	}
	public void set공통공백(String 공통공백) {
		this.공통공백 = 공통공백;
	}
	

	/**
	 * Concatenates 전문종류 and 거래코드 with no separator; for example, "02" and "10" give "0210". If
	 * either field is null, the result contains the text "null" in its place, such as "null10".
	 */
	public String getDc() {
		return (전문종류 + 거래코드);
    }
	
}
