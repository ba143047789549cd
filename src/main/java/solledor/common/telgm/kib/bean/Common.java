/*
 * Carries one message's common section as string fields with plain get/set pairs that store and
 * return values unchanged. The fields declared first are public and can also be written directly.
 * The later block is private and reachable only through its accessors, so both kinds of access
 * share one object. Two values are derived on demand from fields that must be set first: getDc
 * joins the two classification codes, and get취급은행코드 cuts a two-character slice out of 취급기관코드.
 */
package solledor.common.telgm.kib.bean;

/**
 * Common
 * 전문에서 공통부 처리 클래스
 * 전문 구분자 및 송수신코드 설정
 */
public class Common {

	// [구분자]
	public String 헤더;
	
	/**
	 * The public fields from here down to 기관코드 can be reached both directly and through the
	 * accessors below, so a direct assignment and a setter call change the same value.
	 */
	public String 전문길이;
	public String CS번호;
	public String CS관리기관코드;
	public String REACTION코드;
	
	public String 연속거래번호;
	public String 송수신플래그;
	public String 취급기관코드;
	public String 취급영업점코드;

	
	public String 매체구분;
	public String 전문구분코드;
	public String 거래구분코드;
	public String 응답코드;

	
	/**
	 * Date, time and serial number are kept as raw strings; no format or length is checked when
	 * they are set.
	 */
	public String 거래일자;
	public String 거래시간;
	public String 거래일련번호;
	public String 한글구분;
	

	public String 마감후구분;
	public String 개설기관코드;
	public String 트랙번호;
	public String 사용자영역;

		
	public String 응답메시지;
	public String 원거래요소;
	public String 공통공백;
	

	public String 거래처코드;
	public String 거래처명;
	public String 일련번호;
	public String 요청일자;

	
	public String 송수신일련번호;
	public String 거래번호;
	public String 가입자은행;
	public String 기관코드;
	
	/**
	 * The private fields from here on cannot be reached directly; each one is read and written
	 * only through its get/set pair further down.
	 */
	private String 길이;
	private String 송수신구분;

	private String 제휴은행;
	private String 제휴기관;
	private String 시스템번호;
	private String 제휴기관IPAddress;

	
	/**
	 * The port number is stored as a string, so any numeric conversion is left to the caller.
	 */
	private String 제휴기관PortNo;
	private String 암호화구분;
	private String 연속성여부;
	private String 시스템모드;

	private String 코드변환타입;
	private String 데이터구분;
	private String CS응답코드;
	private String 예비필드;
	
	private String CS전문구분코드;
	private String 채널구분코드;
	private String VAN구분코드;
	private String 예비필드2;

	
	public String get전문길이() {
		return 전문길이;
	}

	public void set전문길이(String 전문길이) {
		this.전문길이 = 전문길이;
	}

	public String getCS번호() {
		return CS번호;
	}

	/**
	 * The setter parameter names for the CS, REACTION and VAN fields differ from the field names,
	 * so the assignments need no this prefix.
	 */
	public void setCS번호(String cS) {
		CS번호 = cS;
	}

	public String getCS관리기관코드() {
		return CS관리기관코드;
	}

	public void setCS관리기관코드(String cS) {
		CS관리기관코드 = cS;
	}

	public String getREACTION코드() {
		return REACTION코드;
	}

	public void setREACTION코드(String rEACTION) {
		REACTION코드 = rEACTION;
	}

	public String get연속거래번호() {
		return 연속거래번호;
	}

	public void set연속거래번호(String 연속거래번호) {
		this.연속거래번호 = 연속거래번호;
	}

	public String get송수신플래그() {
		return 송수신플래그;
	}

	public void set송수신플래그(String transFlag) {
		송수신플래그 = transFlag;
	}

	public String get취급기관코드() {
		return 취급기관코드;
	}

	public void set취급기관코드(String 취급기관코드) {
		this.취급기관코드 = 취급기관코드;
	}

	public String get취급영업점코드() {
		return 취급영업점코드;
	}

	public void set취급영업점코드(String 취급영업점코드) {
		this.취급영업점코드 = 취급영업점코드;
	}

	public String get매체구분() {
		return 매체구분;
	}

	public void set매체구분(String 매체구분) {
		this.매체구분 = 매체구분;
	}

	public String get전문구분코드() {
		return 전문구분코드;
	}

	public void set전문구분코드(String 전문구분코드) {
		this.전문구분코드 = 전문구분코드;
	}

	public String get거래구분코드() {
		return 거래구분코드;
	}

	public void set거래구분코드(String 거래구분코드) {
		this.거래구분코드 = 거래구분코드;
	}

	public String get응답코드() {
		return 응답코드;
	}

	public void set응답코드(String 응답코드) {
		this.응답코드 = 응답코드;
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

	public String get거래일련번호() {
		return 거래일련번호;
	}

	public void set거래일련번호(String 거래일련번호) {
		this.거래일련번호 = 거래일련번호;
	}

	public String get한글구분() {
		return 한글구분;
	}

	public void set한글구분(String 한글구분) {
		this.한글구분 = 한글구분;
	}

	public String get마감후구분() {
		return 마감후구분;
	}

	public void set마감후구분(String 마감후구분) {
		this.마감후구분 = 마감후구분;
	}

	public String get개설기관코드() {
		return 개설기관코드;
	}

	public void set개설기관코드(String 개설기관코드) {
		this.개설기관코드 = 개설기관코드;
	}

	public String get트랙번호() {
		return 트랙번호;
	}

	public void set트랙번호(String 트랙번호) {
		this.트랙번호 = 트랙번호;
	}

	public String get사용자영역() {
		return 사용자영역;
	}

	public void set사용자영역(String 사용자영역) {
		this.사용자영역 = 사용자영역;
	}

	public String get응답메시지() {
		return 응답메시지;
	}

	public void set응답메시지(String 응답메시지) {
		this.응답메시지 = 응답메시지;
	}

	public String get원거래요소() {
		return 원거래요소;
	}

	public void set원거래요소(String 원거래요소) {
		this.원거래요소 = 원거래요소;
	}

	public String get공통공백() {
		return 공통공백;
	}

	public void set공통공백(String 공통공백) {
		this.공통공백 = 공통공백;
	}

	public String get거래처코드() {
		return 거래처코드;
	}

	public void set거래처코드(String 거래처코드) {
		this.거래처코드 = 거래처코드;
	}

	public String get거래처명() {
		return 거래처명;
	}

	public void set거래처명(String 거래처명) {
		this.거래처명 = 거래처명;
	}

	/**
	 * The accessors for 요청일자 and 일련번호 appear in the reverse of their declaration order; this order
	 * has no effect on behavior.
	 */
	public String get요청일자() {
		return 요청일자;
	}

	public void set요청일자(String 요청일자) {
		this.요청일자 = 요청일자;
	}

	public String get일련번호() {
		return 일련번호;
	}

	public void set일련번호(String 일련번호) {
		this.일련번호 = 일련번호;
	}

	public String get거래번호() {
		return 거래번호;
	}

	public void set거래번호(String 거래번호) {
		this.거래번호 = 거래번호;
	}

	public String get가입자은행() {
		return 가입자은행;
	}

	public void set가입자은행(String 가입자은행) {
		this.가입자은행 = 가입자은행;
	}

	public String get기관코드() {
		return 기관코드;
	}

	public void set기관코드(String 기관코드) {
		this.기관코드 = 기관코드;
	}

	public String get송수신일련번호() {
		return 송수신일련번호;
	}

	public void set송수신일련번호(String 송수신일련번호) {
		this.송수신일련번호 = 송수신일련번호;
	}

	public String get헤더() {
		return 헤더;
	}

	public void set헤더(String header) {
		헤더 = header;
	}
	
	public String getDc(){
		// Joins 전문구분코드 and 거래구분코드 with no separator, so "0200" and "300" give "0200300". Either
		// part left null shows up as the text "null", since String.valueOf and
		// StringBuilder.append both render null that way.
		StringBuilder dc = new StringBuilder(String.valueOf(전문구분코드)).append(거래구분코드);
		return dc.toString();
	}

	/**
	 * Needs 취급기관코드 set to at least eight characters. It takes the characters at index 6 and 7 and
	 * prefixes "0", so "12345678" yields "078". A null code throws NullPointerException, and a
	 * shorter code throws StringIndexOutOfBoundsException.
	 */
	public String get취급은행코드(){
		// The result is always three characters long, however far the code runs past eight
		// characters.
		StringBuilder bz = new StringBuilder("0").append(취급기관코드.substring(6,8));
		return bz.toString();
	}

	public String get길이() {
		return 길이;
	}

	public void set길이(String 길이) {
		this.길이 = 길이;
	}

	public String get송수신구분() {
		return 송수신구분;
	}

	public void set송수신구분(String 송수신구분) {
		this.송수신구분 = 송수신구분;
	}

	public String get제휴은행() {
		return 제휴은행;
	}

	public void set제휴은행(String 제휴은행) {
		this.제휴은행 = 제휴은행;
	}

	public String get제휴기관() {
		return 제휴기관;
	}

	public void set제휴기관(String 제휴기관) {
		this.제휴기관 = 제휴기관;
	}

	public String get시스템번호() {
		return 시스템번호;
	}

	public void set시스템번호(String 시스템번호) {
		this.시스템번호 = 시스템번호;
	}

	public String get제휴기관IPAddress() {
		return 제휴기관IPAddress;
	}

	public void set제휴기관IPAddress(String 제휴기관IPAddress) {
		this.제휴기관IPAddress = 제휴기관IPAddress;
	}

	public String get제휴기관PortNo() {
		return 제휴기관PortNo;
	}

	public void set제휴기관PortNo(String 제휴기관PortNo) {
		this.제휴기관PortNo = 제휴기관PortNo;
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

	public String getCS응답코드() {
		return CS응답코드;
	}

	public void setCS응답코드(String cS) {
		CS응답코드 = cS;
	}

	public String get예비필드() {
		return 예비필드;
	}

	public void set예비필드(String 예비필드) {
		this.예비필드 = 예비필드;
	}

	public String getCS전문구분코드() {
		return CS전문구분코드;
	}

	public void setCS전문구분코드(String cS) {
		CS전문구분코드 = cS;
	}

	public String get채널구분코드() {
		return 채널구분코드;
	}

	public void set채널구분코드(String 채널구분코드) {
		this.채널구분코드 = 채널구분코드;
	}

	public String getVAN구분코드() {
		return VAN구분코드;
	}

	public void setVAN구분코드(String vAN) {
		VAN구분코드 = vAN;
	}
	
	/**
	 * 예비필드2 is a field of its own, separate from 예비필드; setting one leaves the other untouched.
	 */
	public String get예비필드2() {
		return 예비필드2;
	}

	public void set예비필드2(String 예비필드2) {
		this.예비필드2 = 예비필드2;
	}

}
