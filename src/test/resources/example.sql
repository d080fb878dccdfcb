RUNSCRIPT FROM 'classpath:sql/hibernate.sql';
RUNSCRIPT FROM 'classpath:sql/jdbc.sql';
RUNSCRIPT FROM 'classpath:sql/dictionary.sql';
RUNSCRIPT FROM 'classpath:sql/webapp.sql';
