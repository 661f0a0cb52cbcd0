package oracle.rdb.jdbc.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * Does public key exchange and data encryption.
 */

public class Security
{

	private static final String dhModulusHex =
        "F488FD584E49DBCD20B49DE49107366B336C380D451D0F7C88B31C7C5B2D8E"+
        "F6F3C923C043F0A55B188D8EBB558" + 
        "CB85D38D334FD7C175743A31D186CDE33212CB52AFF3CE1B1294018118D7C84A70A72D6"+
        "86C40319C807297ACA950CD9969FABD00A509B0246D3083D66A45D41" +
        "9F9C7CBD894B221926BAABA25EC355E92F78C7";

	/**
	 * The 1024-bit prime modulus used when generating DH keys
	 */
	private static final BigInteger dhModulus =
		 new BigInteger(dhModulusHex,  16);

	private static final BigInteger dhBase =
		 BigInteger.valueOf(2);

	/**
	 * Diffie-Hellman algorithm parameters
	 */
	public static final DHParameterSpec DHS = new DHParameterSpec(dhModulus,dhBase);

	/**
	 * Default Algorithm to use for key agreement
	 */
	public static final String DEFAULT_AGREE = "DH";

	/**
	 * Default Cipher to use for data encrypt/decrypt
	 */
	public static final String DEFAULT_CIPHER = "DES/ECB/PKCS5Padding";


	/** Our Public Key */
	private PublicKey ourPublicKey;
	/** Our Private Key, known to no one else */
	private PrivateKey ourPrivateKey;
	/** Their Public Key */
	private PublicKey theirPublicKey;
	/** The secret key used for cipher */
	private SecretKey secretKey;
	/** The key pair for key agreesment */
	private KeyPair keyPair;
	private String cipherAlgorithm, agreeAlgorithm, secretKeyAlgorithm;
	/** Algorithms paramaters */
	private AlgorithmParameterSpec agreeSpec;

	/** Stream used for sending keys */
	private DataOutputStream out;
	/** Stream used for reading keys */
	private DataInputStream  in;
	/** The cipher */
	private Cipher cipher;

	/** The negotiated level */
	private int level;



	/**
	 * Constructor. Create DH key pair.
	 */
	public Security(int lev, String agreeAlg, String inCipher, String secretAlg,
						DataOutputStream os, DataInputStream is)
		throws Exception
	{
		level = lev;

		// get I/Os
		out = os;
		in  = is;

		// init the Agreement Algorithm
		if (agreeAlg == null) {
			agreeAlgorithm = DEFAULT_AGREE;
		} else {
			agreeAlgorithm = agreeAlg;
		}

		// if we use DH, change spec
		if (agreeAlgorithm.equals("DH")) {
			agreeSpec = Security.DHS;
		}

		// init the ciphering algorithm
		if (inCipher == null) {
			cipherAlgorithm = DEFAULT_CIPHER;
		} else {
			cipherAlgorithm = inCipher;
		}

		// init the secret algorithm
		if (secretAlg == null) {
			int slashPos = cipherAlgorithm.indexOf('/');
			if (slashPos > 0) {
				secretKeyAlgorithm = cipherAlgorithm.substring(0, slashPos);
			} else {
				secretKeyAlgorithm = cipherAlgorithm;
			}
		} else {
			secretKeyAlgorithm = secretAlg;
		}

		// get the cipher instance
		cipher = Cipher.getInstance(cipherAlgorithm);

		KeyPairGenerator kpg = KeyPairGenerator.getInstance(agreeAlgorithm);
		kpg.initialize(agreeSpec);
		keyPair = kpg.genKeyPair();

		ourPublicKey = keyPair.getPublic();
		ourPrivateKey = keyPair.getPrivate();
	}

	/**
	 * Send our public key to someone.
	 * This should be called once we have 2 streams.
	 */
	public void sendPublicKey()
		throws Exception
	{
        byte[] pk = ourPublicKey.getEncoded();

        out.writeInt(pk.length);
		out.write(pk);
	}

	/**
	 * Reads someone public agreement key.
	 * Sets up all cipher items.
	 */
	public void receivePublicKey()
		throws Exception
	{
		// Read it in
		byte[] kb = new byte[in.readInt()];
		in.readFully(kb);

		KeyFactory kf = KeyFactory.getInstance(agreeAlgorithm);
		X509EncodedKeySpec x509spec = new X509EncodedKeySpec(kb);
		theirPublicKey = kf.generatePublic(x509spec);

		// init Key Agreement
		KeyAgreement ka = KeyAgreement.getInstance(agreeAlgorithm);
		ka.init(ourPrivateKey);
		ka.doPhase(theirPublicKey, true);

		// JDK 17 refuses generateSecret(String) for DH without this switch.
		System.setProperty("jdk.crypto.KeyAgreement.legacyKDF", "true");
		secretKey = ka.generateSecret(secretKeyAlgorithm);

	} // receivePublicKey


	/**
	 * Encrypt the given string.
	 *
	 * @param str the string to encrypt
	 * @return the encrypted string
	 */
	public byte[] encrypt(String str)
		throws Exception
	{
		byte[] encrypted = str.getBytes();

		return(encrypt(encrypted));
	}

	/**
	 * Encrypt the given bytes.
	 *
	 * @param ba the bytes to encrypt
	 * @return the encrypted bytes
	 */
	public byte[] encrypt(byte[] ba)
		throws Exception
	{
		// doing cipher stuff
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);

		// now do the encryption
		return(cipher.doFinal(ba));
	}

	/**
	 * Decrypt the given bytes.
	 *
	 * @param ba the bytes to decrypt
	 * @return the decrypted bytes
	 */
	public byte[] decrypt(byte[] ba)
		throws Exception
	{
		// doing cipher stuff
		cipher.init(Cipher.DECRYPT_MODE, secretKey);

		// now do the decryption
		return(cipher.doFinal(ba));
	}

	/** Returns the key agreement algorithm */
	public String getKeyAgreeAlgorithm()
	{
		return(agreeAlgorithm);
	}

	/** Returns the cipher algorithm */
	public String getCipherAlgorithm()
	{
		return(cipherAlgorithm);
	}

	/** Returns the secret key algorithm */
	public String getSecretKeyAlgorithm()
	{
		return(secretKeyAlgorithm);
	}

	/** Return the agreement algorithm spec */
	public AlgorithmParameterSpec getAgreeSpec()
	{
		return(agreeSpec);
	}



	/**
	 * Returns an encrypted password, using Seed and Password as seeds
	 */
	  
  public static String simpleCrypt(String Passwd, String Seed) {

    if (Passwd == null || (Passwd.length() == 0)) {
      return Passwd;
    }

    long[] pw = hash(Seed);
    long[] msg = hash(Passwd);

    long max = 0x3fffffff; //(expt 2 30) - 1
    long seed1 = (pw[0] ^ msg[0]) % max;
    long seed2 = (pw[1] ^ msg[1]) % max;
    char[] chars = new char[Passwd.length()];

    for (int i = 0; i < Passwd.length(); i++) {
      seed1 = (seed1 * 3 + seed2) % max;
      seed2 = (seed1 + seed2 + 33) % max;
      double d = (double)seed1 / max; 

      byte b = (byte)Math.floor(d * 31 + 64); //Java type/sign edginess
      chars[i] = (char)b;
    }

    seed1 = (seed1 * 3 + seed2) % max;
    seed2 = (seed1 + seed2 + 33) % max;

    double d = (double)seed1 / max; 
    byte b = (byte)Math.floor(d * 31);

    for (int i = 0; i < Passwd.length(); i++) {

      chars[i] = (char)(chars[i] ^ b); // xor with (char)b

    }

    return new String(chars);
  }

  static long[] hash(String P) {

    long nr = 1345345333;
    long add = 7;
    long nr2 = 0x12345671;
    long tmp = 0;
    
    for (int i = 0; i < P.length(); i++) {

      // blanks and tabs are skipped
      if (((P.charAt(i) == ' ') || (P.charAt(i) == '\t'))) {
        continue;
      }

      tmp = 0xff & P.charAt(i);

      nr ^= (((nr & 63) + add) * tmp) + (nr << 8);
      nr2 += nr2 << 8 ^ nr;

      add += tmp;
    } 

    long[] result = new long[2];

    result[0] = nr & 0x7fffffffL;
    result[1] = nr2 & 0x7fffffffL;

    return result;
  }

}
